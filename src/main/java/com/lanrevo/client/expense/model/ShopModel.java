package com.lanrevo.client.expense.model;

import com.lanrevo.client.person.Modelnew.WashDetialModel;

/**
 * 扫码后的洗车行信息
 */
public class ShopModel extends WashDetialModel {
}
