/*
 * Entry held in Account's renren field; it declares no fields.
 */
package com.dorribex.android.noui.bean;

public class Renren {
}
