/*
 * Shows a four-page onboarding pager whose pages are inflated once from layout resources, with a
 * dot indicator attached to the pager. A page-change listener shows the next button and the image
 * only on the last page, and shows the skip link on every other page. Next and skip both record in
 * PermissionPrefs that the guide was seen, open AgreementActivity and finish this screen.
 */
package com.ellerix.famiguard.account;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseActivity;
import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.views.DotView;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager  viewPager;
    @BindView(R.id.view_dot)
    DotView viewDot;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl_img)
    ImageView  rl_img;
    Intent intent;
    /**
     * The order of this array is the page order. Its length drives both getCount and the last-page
     * check, so adding a layout here adds a page and moves the last-page controls with it.
     */
    private int[] layoutIds =
            {R.layout.fragment_guide_one, R.layout.fragment_guide_two, R.layout.fragment_guide_three,R.layout.fragment_guide_four};
    /**
     * Filled once in initPages. The adapter hands out these same View objects instead of inflating
     * a page for each position.
     */
    private ArrayList<View> pageViews = new ArrayList<>();


    @Override
    public int setLayoutID() {
        return  R.layout.activity_guide;
    }

    @Override
    public void initView() {
        initPages();
    }

    private void initPages() {
        for (int layout : layoutIds) {
            View view = View.inflate(this, layout, null);
            pageViews.add(view);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewDot.bindViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four layouts, position 3 shows the next button and the image and hides
                // skip. Positions 0 to 2 do the reverse.
                if (position == layoutIds.length - 1) {
                    btnNext.setVisibility(View.VISIBLE);
                    tvSkip.setVisibility(View.GONE);
                    rl_img.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                    tvSkip.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the image's space in the layout, so the page layout does not
                    // shift. The skip link is removed with GONE on the last page.
                    rl_img.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.tv_skip})
    public void onViewClicked(View view) {
        // Both ids fall through to the same finishGuide call, so skipping and finishing the guide
        // have the same effect.
        switch (view.getId()) {
            case R.id.btn_next:
            case R.id.tv_skip:
                finishGuide();
                break;
        }
    }

    private void finishGuide() {
        // The flag is stored under this key exactly as spelled. Any code that checks whether the
        // guide was seen must use the identical string.
        PermissionPrefs.getInstance().putValue("guide_permisson", true);
        intent= new Intent(this, AgreementActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Serves the prebuilt views from pageViews by position. The page count always matches
     * layoutIds.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so a reference comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is attached to the container and returned as the page key. destroyItem
            // detaches it but leaves it in pageViews, so swiping back re-adds the same instance.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
