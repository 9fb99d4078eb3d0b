/*
 * Static phone number and password, readable anywhere; ForgetPasswordActivity writes them on
 * submit.
 */
package com.lanrevo.client.login;

public class AutoLoginText 
{
	public  static String Phone;//手机号码
	public  static String psd;//密码
}
