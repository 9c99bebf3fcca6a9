package com.obraren.callshow.fragment;

/**
 * The mine tab in store-check mode (type 9): the mine page.
 */
public class SimpleMineFragment extends AuditMineFragment {
}
