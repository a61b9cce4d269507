/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.dravevel.jingguan.entity;

public class EleMapBean {
}
