/*
 * Shows the signed-in user's own card, built from values stored in SpFile, above a list of
 * address-book contacts from ComUtils.getAddressBookList. Touching a letter on the SideBar jumps
 * the list to the first row of that letter. The scroll callback keeps a floating header showing
 * the top row's letter, and slides it up as the next letter's first row arrives. Tapping a row
 * opens Activity_Mine_Phone_Xiangq with that contact and the type "phone". The list, the adapter
 * and the header views are shared by initData, the listeners and onScroll.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.LazyBaseFragment;
import com.dravevel.jingguan.common.ComUtils;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Xiangq;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.PhoneBook.PinyinComparator;
import com.dravevel.jingguan.weight.PhoneBook.SideBar;
import com.dravevel.jingguan.weight.PhoneBook.SortAdapter;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Fragment_Mine_Phone extends LazyBaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout xuanfuLayout;
    private TextView xuanfaText;
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;

    /**
     * Replaced in initData by the fetched address book, and the same list is given to the adapter.
     * Item clicks index into it by list position, so it must stay in the adapter's row order.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();

    private TextView minePhone;

    private TextView mineIcon;
    private TextView mineName;
    private TextView mineJob;

    private LinearLayout llMine;
    private TextView mineNum;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_phone, container, false);

        xuanfuLayout = view.findViewById(R.id.top_layout);
        xuanfaText = view.findViewById(R.id.top_char);
        sideBar = view.findViewById(R.id.sidrbar);
        dialog = view.findViewById(R.id.dialog);
        sortListView = view.findViewById(R.id.country_lvcountry);

        mineIcon = view.findViewById(R.id.tv_mine_item_icon);
        mineName = view.findViewById(R.id.tv_mine_item_name);
        mineJob = view.findViewById(R.id.tv_mine_item_job);
        minePhone = view.findViewById(R.id.tv_mine_item_phone);

        llMine = view.findViewById(R.id.ll_mine);
        mineNum = view.findViewById(R.id.tv_mine_phone_num);

        return view;
    }

    @Override
    public void initData() {

        // A stored sex equal to the literal selects the man image; any other value selects the
        // woman image.
        mineIcon.setBackgroundResource(SpFile.getString("sex").equals("男") ?
                R.mipmap.icon_manimage : R.mipmap.woman_image);

        // The first character of the stored name serves as the avatar letter.
        mineIcon.setText(SpFile.getString("name").substring(0, 1));
        mineName.setText(SpFile.getString("name"));
        mineJob.setText("(" + SpFile.getString("department") + " " + SpFile.getString("job") + ")");
        minePhone.setText("本机号码：" + SpFile.getString("phone"));

        llMine.setOnClickListener(this);
        sideBar.setTextView(dialog);
        SourceDateList = ComUtils.getAddressBookList();

        if (EmptyUtils.isNotEmpty(SourceDateList)) {
            sideBar.setData(SourceDateList);
            // 设置适配器
            adapter = new SortAdapter(getActivity(), SourceDateList);
            sortListView.setAdapter(adapter);
            mineNum.setText(SourceDateList.size() + "位联系人");

            sortListView.setOnScrollListener(this);

        } else {
            ToastUtils.showLongToast("获取通讯录数据失败");
        }

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The touched letter is passed as a char code. A result of -1 means no row starts
                // with that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("type", "phone");
                // The ListView position is used directly as the index into SourceDateList, which
                // holds while the list has no header views.
                bundle.putParcelable("contact", SourceDateList.get(position));
                ActivityUtils.hrefActivity(getActivity(), new Activity_Mine_Phone_Xiangq(), bundle);

            }
        });
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mine:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * The first visible row from the previous onScroll. The header reset below runs only when the
     * top row has changed.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The section is a char code, which is cast back to a char further down. For example, 'B'
        // is 66, so section + 1 asks for the first row of 'C'.
        int section = adapter.getSectionForPosition(firstVisibleItem);
        // 得到当前一个section位置的首字母位置
        int nextSecPosition = adapter.getPositionForSection(section + 1);
        // When a new row reaches the top, the header is moved back to margin 0 and shows that
        // row's letter.
        if (firstVisibleItem != lastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xuanfuLayout
                    .getLayoutParams();
            params.topMargin = 0;
            xuanfuLayout.setLayoutParams(params);
            xuanfaText.setText(String.valueOf((char) section));
        }
        // If the next letter starts at the second visible row, the top row is the last of its
        // section, so the header is pushed up.
        if (nextSecPosition == firstVisibleItem + 1) {
            // 获取当前listview中第一个item的实际位置
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = xuanfuLayout.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xuanfuLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // Example: with a header height of 40 and a child bottom of 25, topMargin
                    // becomes -15. The header slides up 15 px, so its bottom meets the bottom of
                    // the top row.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    xuanfuLayout.setLayoutParams(params);
                } else {
                    // The layout is reset only when a margin was left over, which avoids a
                    // relayout on every scroll.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        xuanfuLayout.setLayoutParams(params);
                    }
                }
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
    }
}
