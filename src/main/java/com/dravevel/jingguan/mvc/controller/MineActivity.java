/*
 * Builds the personal centre. On create it sets the title, wires the six rows to their sub-screens
 * and fills the header from the "user" JSON that login saved, which is parsed into Account. On
 * every resume, and while online, it requests the unread counts with the stored id and permission,
 * rebuilds noMessageNumList and shows their sum on a red badge. Because onResume always follows
 * onCreate, id and permission are loaded before the first request.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.entity.NoMessageNum;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.SuperTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {

    @ViewInject(R.id.ac_mine_stv_stting)
    private SuperTextView mTvSetting;
    @ViewInject(R.id.ac_mine_stv_qiandao)
    private SuperTextView mTvQiandao;
    @ViewInject(R.id.ac_mine_stv_tongxun)
    private SuperTextView mTvTongxun;
    @ViewInject(R.id.ac_mine_stv_xiaoxi)
    private SuperTextView mTvXiaoXi;
    @ViewInject(R.id.ac_mine_stv_zhiban)
    private SuperTextView mTvZhiBan;
    @ViewInject(R.id.ac_mine_title)
    private SuperTextView mTvTitle; //头像名字部分，点击进入用户详情


    @ViewInject(R.id.tv_redtext)
    private TextView mTvred;


    @ViewInject(R.id.tv_sex)
    private TextView tvSex;

    /**
     * Account is null until initData has parsed the saved user, and the info and phone rows check
     * it before opening.
     */
    private Account account;
    private List<NoMessageNum> noMessageNumList = new ArrayList<>();
    private String id = "";
    private String permission = "";
    /**
     * This is a running sum that getdata resets to 0 before each recount.
     */
    private int redNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    private void getdata() {
        // When offline no request is made and the badge keeps its last state.
        if (NetworkUtils.isConnected()) {
            Map<String, String> map = MapUtils.getMineMessMap(id, permission);
            XutilsHttp.getInstance().get(Constant.MESSAGE_NO_NUM_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG,"我的模块消息页面请求的红点数据"+result);
                    // Clearing before parsing keeps repeated resumes from adding the same counts
                    // twice.
                    noMessageNumList.clear();
                    redNum = 0;
                    pareData(result);
                    setRed();
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    private void setRed() {
        for (int i = 0; i < noMessageNumList.size(); i++) {
            // pareData stores the count as text built from an Integer, so a missing titalNum
            // becomes "null", fails to parse and adds nothing: counts 2, 3 and a missing one sum
            // to 5.
            String titalNum = noMessageNumList.get(i).getTitalNum();
            int num = 0;
            try {
                num = Integer.parseInt(titalNum);
                redNum = redNum + num;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The badge appears only for a non-zero sum and shows it as plain decimal text.
        if (EmptyUtils.isNotEmpty(redNum) && redNum != 0) {
            mTvred.setVisibility(View.VISIBLE);
            mTvred.setText("" + redNum);
        } else {
            mTvred.setVisibility(View.GONE);
        }

    }


    //解析消息通知数据
    private void pareData(String json) {
        // The reply must contain a "datas" array, because the loop calls size on it directly.
        JSONObject jsonObject = JSONObject.parseObject(json);
        JSONArray array = jsonObject.getJSONArray("datas");
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject1 = array.getJSONObject(i);
            String type = jsonObject1.getString("type");
            Integer titalNum = jsonObject1.getInteger("titalNum");
            NoMessageNum noMessageNum = new NoMessageNum(type,""+titalNum);
            noMessageNumList.add(noMessageNum);
        }
    }

    //数据
    public void initData() {
        if (EmptyUtils.isNotEmpty(SpFile.getString("user"))) {
            String s = SpFile.getString("user");
            LogUtils.e(s);
            account = new Gson().fromJson(s, Account.class);
            if (EmptyUtils.isNotEmpty(account)) {
                // The avatar text is the name's first character, so the name must be non-empty; a
                // sex of "男" picks the male icon and any other value picks the female image.
                tvSex.setText(account.getName().substring(0, 1));
                tvSex.setBackgroundResource(account.getSex().equals("男")?R.mipmap.icon_manimage:R.mipmap.woman_image);
                mTvTitle.setLeftTopString(account.getName());
                mTvTitle.setLeftBottomString(account.getDepartment());
                mTvTitle.setLeftBottomString2(account.getJob());
            }
        }
        // If no id was saved, id and permission stay "" and are sent as such.
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            id = SpFile.getString("id");
            permission = SpFile.getString("permission");
        }
    }

    //设置监听事件
    private void setListener() {
        mTvTitle.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                if (EmptyUtils.isNotEmpty(account)) {
                    Bundle bundle = new Bundle();
                    // The whole Account is passed to the next screen as a Parcelable under "user".
                    bundle.putParcelable("user", account);
                    ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_PerInfo(), bundle);
                }
            }
        });

        mTvZhiBan.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_ZhiBan(), 0);
            }
        });
        mTvXiaoXi.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Message(), 0);
            }
        });
        mTvTongxun.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                if (EmptyUtils.isNotEmpty(account)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", account);
                    ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Phone(), bundle);
                }
            }
        });
        mTvQiandao.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Qian(), 0);
            }
        });
        mTvSetting.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Setting(), 0);
            }
        });
    }

    private void initView() {
        // The false flag and the title are passed to BaseActivity's initTitle, whose code decides
        // how they are used.
        initTitle(false, "个人中心");
    }
}
