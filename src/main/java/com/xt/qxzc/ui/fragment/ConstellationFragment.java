/*
 * Shows a titled screen with an image banner above a three-column grid of twelve zodiac signs. The
 * grid is filled once from a fixed list in initView, and tapping a cell opens that sign's detail
 * page with its name and index. Banner items come from the article/getBanners endpoint through
 * GetBanner, which runs on first setup and on each pull-to-refresh; on a 200 reply it rebuilds the
 * banner through initBanner. sList is shared by the fetch, the banner build and the banner click
 * handler.
 */
package com.xt.qxzc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.BarUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.constellation.ConstellDetailActivity;
import com.xt.qxzc.ui.activity.webview.GGDetailActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.article.BannerBean;
import com.xt.qxzc.ui.bean.constellation.Contell;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ConstellationFragment extends BaseFragment {

    public static HomeFragment mFragment = null;

    @BindView(R.id.gv_dial)
    RecyclerView gv_dial;

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    /**
     * A banner click at position n reads sList.get(n), so this list has to line up with the images
     * last handed to the banner.
     */
    List<BannerBean.child> sList = new ArrayList<>();
    /**
     * Filled once in initView; grid positions index straight into it.
     */
    List<Contell>mList=new ArrayList<>();
    private BaseQuickAdapter<Contell, BaseViewHolder> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set only by the one-argument constructor and used as the toolbar title; with the no-argument
     * constructor it stays null.
     */
    private String  txt;
    public ConstellationFragment() {
    }

    public ConstellationFragment(String txt) {
        this.txt = txt;
    }

    @Override
    protected void initData() {
        super.initData();
        // From API 19 the status bar is made translucent, so the toolbar gets a top margin of the
        // status bar height to sit below it. The cast needs the toolbar's parent to be an
        // AppBarLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }
        // Looked up in the host activity's view tree, not this fragment's layout, so the activity
        // must contain refreshLayout22 or the next line throws.
        mSwipeRefreshLayout = getActivity().findViewById(R.id.refreshLayout22);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetBanner();
            }
        });
        // The spinner for this first load is driven by GetBanner's own callbacks, not set here.
        GetBanner();

    }

    @Override
    protected void initView() {
        super.initView();
        // Runs with sList as it is now; before any fetch succeeds that is the empty starting list,
        // so the banner begins with no images.
        initBanner();
        toolbar.setTitle(txt);

        // The add order fixes each sign's grid index: the third cell is position 2 and carries 双子座
        // to the detail page.
        Contell contell=new Contell();
        contell.setImg(R.drawable.oset_baiyang);
        contell.setName("白羊座");
        mList.add(contell);

        Contell contell1=new Contell();
        contell1.setImg(R.drawable.oset_jinniu);
        contell1.setName("金牛座");
        mList.add(contell1);

        Contell contell2=new Contell();
        contell2.setImg(R.drawable.oset_shuangzi);
        contell2.setName("双子座");
        mList.add(contell2);

        Contell contell3=new Contell();
        contell3.setImg(R.drawable.oset_juxie);
        contell3.setName("巨蟹座");
        mList.add(contell3);

        Contell contell4=new Contell();
        contell4.setImg(R.drawable.oset_shizi);
        contell4.setName("狮子座");
        mList.add(contell4);

        Contell contell5=new Contell();
        contell5.setImg(R.drawable.oset_chunv);
        contell5.setName("处女座");
        mList.add(contell5);

        Contell contell6=new Contell();
        contell6.setImg(R.drawable.oset_tiancheng);
        contell6.setName("天秤座");
        mList.add(contell6);

        Contell contell7=new Contell();
        contell7.setImg(R.drawable.oset_tianxie);
        contell7.setName("天蝎座");
        mList.add(contell7);

        Contell contell8=new Contell();
        contell8.setImg(R.drawable.oset_sheshou);
        contell8.setName("射手座");
        mList.add(contell8);

        Contell contell9=new Contell();
        contell9.setImg(R.drawable.oset_mojie);
        contell9.setName("摩羯座");
        mList.add(contell9);

        Contell contell10=new Contell();
        contell10.setImg(R.drawable.oset_shuiping);
        contell10.setName("水瓶座");
        mList.add(contell10);

        Contell contell11=new Contell();
        contell11.setImg(R.drawable.oset_shuangyu);
        contell11.setName("双鱼座");
        mList.add(contell11);

        // The adapter is built over mList, so the list must be filled first.
        initRecy();
    }

    /**
     * 轮播列表
     */
    public void GetBanner() {
        String url = ComnConfig.www+"article/getBanners";
        // Sends the saved token in a token header; onBefore and onAfter bracket the request to
        // show and then hide the refresh spinner.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build().execute(new MyCallback<BannerBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BannerBean bean) {
                // On code 200 the reply's rows become sList and the banner is rebuilt from them.
                sList = new ArrayList<>();
                if (bean.code == 200) {

                    sList = bean.rows;

                    initBanner();
                }

            }


        });


    }

    private void initBanner() {
        // Titles and image URLs are collected in one pass, so index n in each list and in sList is
        // the same banner item.
        List<String> titles_list = new ArrayList<>();
        List<String> image_list = new ArrayList<>();
        for (BannerBean.child child : sList) {
            titles_list.add(child.getTitle());
            image_list.add(child.getPicUrl());
        }
        mBanner.setBannerStyle(5);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one URL from image_list, loaded by Glide into the banner's view.
                Glide.with(context).load(path).into(imageView);
            }
        });
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // Auto-play moves on every 4000 ms, four seconds per slide.
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean.child ch = sList.get(position);
                // An item with an empty hrefUrl opens GGDetailActivity with its content, title and
                // create time; otherwise WebActivity gets the link under key, with type banner.
                if (Util.isEmpty(ch.hrefUrl)) {
                    Intent intent = new Intent(getActivity(), GGDetailActivity.class);
                    intent.putExtra("content", ch.content);
                    intent.putExtra("title", ch.title);
                    intent.putExtra("time", ch.createTime);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", ch.title);
                    intent.putExtra("type", "banner");
                    intent.putExtra("key", ch.hrefUrl);
                    intent.putExtra("titlecolor", 1);
                    startActivity(intent);
                }
            }
        });
        // Images and titles are set before start, which shows them and begins auto-play.
        mBanner.setImages(image_list);
        mBanner.setBannerTitles(titles_list);
        mBanner.start();
    }


    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS: on ORs the bit in, off ANDs with its
     * complement, and setAttributes makes the window apply it.
     */
    public void setTranslucentStatus(boolean on) {

        Window win = getActivity().getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {

            winParams.flags |= bits;

        } else {

            winParams.flags &= ~bits;

        }

        win.setAttributes(winParams);

    }

    private void initRecy(){
        mAdapter = new BaseQuickAdapter<Contell, BaseViewHolder>(R.layout.oset_item_constellatory, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Contell item) {

                helper.setText(R.id.tv_name,item.getName());
                helper.setImageResource(R.id.iv_img,item.getImg());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the sign name and its grid index, 0 to 11, to the detail page.
                Intent intent=new Intent(getActivity(),ConstellDetailActivity.class);
                intent.putExtra("xzname",mList.get(position).getName());
                intent.putExtra("position",position);
                startActivity(intent);

            }
        });
        gv_dial.setAdapter(mAdapter);

        gv_dial.setItemAnimator(new DefaultItemAnimator());
        // Three columns, so the twelve signs fill four rows.
        gv_dial.setLayoutManager(new GridLayoutManager(getActivity(),3));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_constellation;
    }


}
