/*
 * Reads the cached address book text from SpFile and converts it into a list of SortModel.
 */
package com.dravevel.jingguan.common;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的数据处理
 */
public class ComUtils {

    /**
     * 通讯录：启动页把CONTACT_URL的结果存在SpFile "AddressBook"，
     * 形如 {datas:[{id, name, sex, phone, depart, slevel}]}。没有或解析不了时返回空列表
     */
    public static List<SortModel> getAddressBookList() {
        // A new list on each call, never null, so callers may change it freely.
        List<SortModel> list = new ArrayList<>();
        String result = SpFile.getString("AddressBook");
        if (EmptyUtils.isEmpty(result)) {
            return list;
        }
        try {
            // toJavaList completes before addAll, so the list receives every entry or, if any step
            // throws, none.
            list.addAll(JSONObject.parseObject(result).getJSONArray("datas").toJavaList(SortModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
