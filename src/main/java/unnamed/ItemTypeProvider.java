package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of a multi-type list (ThemeData, the ring list's items). It is BRVAH's MultiItemEntity
 * under the app's name, so BaseMultiItemQuickAdapter takes these items.
 */
public interface ItemTypeProvider extends MultiItemEntity {
    @Override
    int getItemType();
}
