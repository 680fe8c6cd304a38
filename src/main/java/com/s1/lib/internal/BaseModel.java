/*
 * A BaseBean subtype with no members of its own.
 */
package com.s1.lib.internal;

public class BaseModel extends BaseBean {
}
