/*
 * Holds one byte constant, search_news, with value 0x01.
 */
package com.solvatix.xiaomocamera.installationpackage;

/**
 * HTTP 协议常量类
 */
public class HttpConstants {
	
	public static  final  byte   search_news = 0x01;

}
