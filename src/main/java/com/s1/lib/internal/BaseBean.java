package com.s1.lib.internal;

import java.io.Serializable;

/** Base of the beans Gson fills from server answers. */
public class BaseBean implements Serializable {
}
