/*
 * Contact record that can travel in a Parcel and that derives its index letter from its name. The
 * Parcel constructor and writeToParcel move the six strings in the same fixed order.
 * getSortLetters maps the first character of the name through pinyin4j to a single uppercase
 * letter or "#"; the sorting, header and side-index code all use that letter.
 */
package com.dravevel.jingguan.weight.PhoneBook;

import android.os.Parcel;
import android.os.Parcelable;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 通讯录联系人
 */
public class SortModel implements Parcelable {

    private String id;
    private String name;
    private String sex;
    private String phone;
    private String depart;
    private String slevel;

    public SortModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every field.
     */
    protected SortModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        phone = in.readString();
        depart = in.readString();
        slevel = in.readString();
    }

    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            return new SortModel(in);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(depart);
        dest.writeString(slevel);
    }

    /**
     * 首字母：A-Z，汉字取第一个字的拼音首字母，其它为 "#"
     */
    public String getSortLetters() {
        // Name must be non-null and non-empty; the result is not cached and is recomputed on each
        // call.
        char c = name.charAt(0);
        // Gives null for characters that are not Chinese, so Latin letters and digits keep their
        // own character; for a character with several readings, the first reading is used.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        // For example, a character read "zhang1" gives 'z' and then "Z", "bob" gives "B", and "3x"
        // gives "#".
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getSlevel() {
        return slevel;
    }

    public void setSlevel(String slevel) {
        this.slevel = slevel;
    }
}
