package com.dornero.android.joint.pay;

import com.s1.lib.internal.BaseEntity;

/** The product of an order. */
public class Product extends BaseEntity {
	public String description;
}
