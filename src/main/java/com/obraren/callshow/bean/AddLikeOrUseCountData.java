package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * material/addlikeorusecount: callers only check the envelope.
 */
public class AddLikeOrUseCountData extends BaseModel {
}
