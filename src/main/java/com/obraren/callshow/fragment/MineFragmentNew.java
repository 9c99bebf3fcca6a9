package com.obraren.callshow.fragment;

/**
 * The mine tab (type 9): the mine page.
 */
public class MineFragmentNew extends AuditMineFragment {
}
