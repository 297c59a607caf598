/*
 * Shows a monthly attendance summary for the logged-in user. An HTTP task fetches the statistics,
 * and its callback fills a grid of percentage rings, a two-column remark grid and one list per
 * kind of abnormal record. On the first load (time 0) the server's current date sets the month
 * label and builds a twelve-month wheel picker; picking a month runs the request again with that
 * month's year and month. Each response also decides whether tapping the title opens a popup
 * linking to a web page. The month on screen is kept as a tag on the time label, which the
 * calendar button reads.
 */
package com.selmelia.weike.android.attendancefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.andframe.bigapple.ioc.InjectView;
import com.selmelia.andframe.bigapple.ioc.ViewUtils;
import com.selmelia.andframe.bigapple.utils.Validators;
import com.selmelia.android.lib.PercentageRing;
import com.selmelia.weike.android.R;
import com.selmelia.weike.android.activity.attendance.AttendanceCalendarActivity;
import com.selmelia.weike.android.activity.attendance.AttendanceDetailActivity;
import com.selmelia.weike.android.activity.common.CommonWebViewActivity;
import com.selmelia.weike.android.adapter.MBaseAdapter;
import com.selmelia.weike.android.asynctask.BaseHttpTask;
import com.selmelia.weike.android.entity.Params;
import com.selmelia.weike.android.entity.Results;
import com.selmelia.weike.android.entity.attendance.AttAbnormalInfo;
import com.selmelia.weike.android.entity.attendance.AttCount;
import com.selmelia.weike.android.entity.attendance.AttInfo;
import com.selmelia.weike.android.entity.attendance.AttRemarkCount;
import com.selmelia.weike.android.entity.attendance.AttendanceStatistics;
import com.selmelia.weike.android.enums.ImageEnums;
import com.selmelia.weike.android.interfaces.AsyncTaskDataCallback;
import com.selmelia.weike.android.interfaces.AsyncTaskSuccessCallback;
import com.selmelia.weike.android.interfaces.NoDoubleClickListener;
import com.selmelia.weike.android.tabfragment.BaseFragment;
import com.selmelia.weike.android.util.BitmapUtils;
import com.selmelia.weike.android.util.DateUtils;
import com.selmelia.weike.android.util.JsonEntityUtils;
import com.selmelia.weike.android.util.LogUtils;
import com.selmelia.weike.android.util.popupwindow.OfficePopupWindowUtils;
import com.selmelia.weike.android.view.MyGridView;
import com.selmelia.weike.android.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.utils.SkinResourcesUtils;

public class AttendanceStatisticsFragment extends BaseFragment {
    private static final String TAG = AttendanceStatisticsFragment.class.getSimpleName();

    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree instead of
     * building a new one.
     */
    private View mViewContent;

    @InjectView(R.id.att_stat_1st_area)
    private GridLayout area1st;
    @InjectView(R.id.att_stat_2nd_area)
    private MyGridView area2nd;

    private RemarkAdapter remarkAdapter;

    @InjectView(R.id.att_stat_name)
    private TextView nameView;
    @InjectView(R.id.att_stat_icon)
    private ImageView headIcon;
    @InjectView(R.id.title)
    private TextView title;
    /**
     * Arrow icons for the title: down means the popup is closed, up means it is open. Both are
     * loaded in init before initTitle first uses them.
     */
    private Drawable upDrawable;
    private Drawable downDrawable;
    @InjectView(R.id.returnBtn)
    private RelativeLayout returnBtn;
    @InjectView(R.id.rightBtn)
    private TextView rightBtn;
    @InjectView(R.id.att_stat_abnormal_root)
    private LinearLayout root;
    @InjectView(R.id.att_stat_time_selet)
    private TextView timeText;
    @InjectView(R.id.forGround)
    private View forGround;
    @InjectView(R.id.att_stat_group)
    private TextView groupView;
    /**
     * Starts false, so the title cannot be tapped until a response reports that the button should
     * show.
     */
    private boolean hasPermission = false;
    /**
     * Replaced by initPopWindow every time the title opens the popup.
     */
    private PopupWindow popupWindow;
    /**
     * Built by initMonthChoose, which runs only after the first (time 0) response arrives.
     */
    private Dialog monthChoose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "---onCreate---");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.fragment_attendance_statistics, container, false);
        }
        // A cached view may still be attached to the container from an earlier call, and a view
        // that already has a parent cannot be added again, so it is detached first.
        ViewGroup p = (ViewGroup) mViewContent.getParent();
        if (p != null) {
            p.removeView(mViewContent);
        }

        // Injection must run before init, because every @InjectView field is null until this call
        // fills it.
        ViewUtils.inject(this, mViewContent);
        LogUtils.debug(TAG, "---onCreateView---");

        // 初始化方法
        init();

        return mViewContent;
    }

    private void init() {

        // Loaded before initView because initView calls initTitle, which sets downDrawable on the
        // title.
        upDrawable = getResources().getDrawable(R.drawable.icon_head_arrow_up);
        downDrawable = getResources().getDrawable(R.drawable.icon_head_arrow_down);

        initView();
        // 0 asks for the current month; the response then supplies the date that is shown.
        requestData(0);
    }

    private void initView() {

        nameView.setText(getLoginedUser().getNickName());
        String iconUrl = getLoginedUser().getHeadIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            BitmapUtils.loadImg4Url(getContext(), headIcon, iconUrl, ImageEnums.AVATAR_SMALL_C);
        }

        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AttendanceCalendarActivity.class);
                // The tag holds a Long and is absent until the first response, so before that the
                // calendar opens with no time extra.
                Object t = timeText.getTag(R.id.current_month);
                if (t != null) {
                    intent.putExtra("attTime", ((Long) t).longValue());
                }
                startActivity(intent);
            }
        });
        initTitle();
    }

    private void initPopWindow() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.choose_attendance_popupwindow, null);
        TextView personTv = (TextView) layout.findViewById(R.id.personTv);
        TextView teacherTv = (TextView) layout.findViewById(R.id.teacherTv);
        // The personal entry takes the skin text color and the teacher entry plain black, marking
        // the personal view as the one on screen.
        personTv.setTextColor(SkinResourcesUtils.getColor(R.color.skin_text1));
        teacherTv.setTextColor(getResources().getColor(R.color.color_font_black));

        personTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Choosing the personal view only closes the popup; nothing is reloaded.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        teacherTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // The user's sync id and two flags go into a map that appendParams joins onto the
                // URL before the web page opens.
                String url = getLoginedUser().getOaApiDomain() + "/remote/openapi/office/teacherAttendance";
                Map<String, String> params = new HashMap<String, String>();
                // 自定义返回
                params.put("customReturn", "1");
                // 不显示右上角按钮
                params.put("hideRightButton", "1");
                params.put("syncUserId", getLoginedUser().getSyncUserId());

                String urlStr = appendParams(url, params);
                CommonWebViewActivity.showWebViewPageByUrl(getContext(), urlStr);
            }
        });
        // Focusable with a transparent background and outside touches enabled, so a tap outside
        // the popup or the back key closes it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // PopupWindow销毁时调用
            @Override
            public void onDismiss() {
                // Runs however the popup closes, so the overlay, arrow and open flag in the title
                // tag always return to the closed state together.
                forGround.setVisibility(View.GONE);
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
                title.setTag(false);
            }
        });
    }

    private void initTitle() {
        if (hasPermission) {
            // The title tag holds a Boolean open flag. initTitle runs after every response, so the
            // flag and arrow are reset each time.
            title.setTag(false);
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
            title.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reads the flag set here, in onDismiss or after showing; it is always a
                    // Boolean once hasPermission is true.
                    boolean open = (Boolean) title.getTag();
                    if (open) {// 有弹框,就关闭
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else {
                        // A fresh popup is built on every open instead of reusing the previous
                        // one.
                        initPopWindow();
                        // Showing a window over an activity that is finishing fails, so the popup
                        // is shown only while the activity is still alive.
                        if (!getActivity().isFinishing()) {
                            // 真正的显示popupwindow
                            popupWindow.showAsDropDown(title);
                            // The dimming overlay appears 50 ms after the popup rather than at the
                            // same moment.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    forGround.setVisibility(View.VISIBLE);
                                }
                            }, 50);
                            title.setCompoundDrawablesWithIntrinsicBounds(null, null, upDrawable, null);
                            title.setTag(true);
                        }
                    }
                }
            });
        } else {
            // Without permission the arrow and listener are removed, so a later response can take
            // back access granted by an earlier one.
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            title.setOnClickListener(null);
        }
    }

    /**
     * Builds twelve entries that go back one month at a time from the given time. For a time in
     * month 3 of year Y, the labels run 3, 2 and 1 of Y, then 12 of Y-1, and so on.
     */
    private void initMonthChoose(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final List<String> times = new ArrayList<String>();
        final List<Long> paramTime = new ArrayList<>();

        for (int index = 0; index < 12; index++) {
            String title = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
            // The millis keep the original day and time of day. Calendar.add clamps the day when
            // needed, so day 31 becomes 30 in a 30-day month. requestData only reads the year and
            // month from these millis.
            paramTime.add(calendar.getTimeInMillis());
            times.add(title);
            calendar.add(Calendar.MONTH, -1);
        }

        // The picker reports an index into both parallel lists. That index updates the label and
        // the month tag, then fetches that month.
        monthChoose = OfficePopupWindowUtils.showWheelChoose(getContext(), null, new OfficePopupWindowUtils.OnPopupItemClick() {
            @Override
            public void onClick(int resultCode, int index) {
                long time = paramTime.get(index);
                timeText.setText(times.get(index));
                timeText.setTag(R.id.current_month, Long.valueOf(time));
                requestData(time);
            }
        }, times, false);
        // The listener is attached only here, after monthChoose exists, so tapping the label
        // before the first response does nothing.
        timeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                monthChoose.show();
            }
        });
    }

    /**
     * 请求数据
     *
     * @param time 0表示取当前时间,否则取传过来的时间统计该月的
     */
    private void requestData(final long time) {
        BaseHttpTask task = new BaseHttpTask(getContext(), true, true);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback() {

            @Override
            public void successCallback(Results results) {
                final AttendanceStatistics result = (AttendanceStatistics) results.getObject();
                // Only the first request passes 0. Later requests come from the picker, which has
                // already set the label and tag, and rebuilding the picker here would replace it.
                if (time == 0) {
                    long currentTime = result.getCurrDate();
                    timeText.setText(DateUtils.date2String(new Date(currentTime), "yyyy年MM月"));
                    timeText.setTag(R.id.current_month, Long.valueOf(currentTime));
                    initMonthChoose(currentTime);
                }
                // 设置是否能点击标题
                hasPermission = result != null && result.isButtonShow();
                initTitle();

                injectData(result);
            }
        });
        task.setAsyncTaskDataCallback(new AsyncTaskDataCallback() {

            @Override
            public Object dataCallback(JSONObject resultData) throws JSONException {
                // Turns the response JSON into the AttendanceStatistics object that
                // successCallback casts out of results.getObject().
                return JsonEntityUtils.getAttendanceStatistics(resultData);
            }
        });

        // The task receives three Params in this order: the login ticket, the endpoint URL, then
        // the query map.
        Params ticketParams = new Params(getLoginedUser().getTicket());

        String httpUrl = getLoginedUser().getOaApiDomain() + "/remote/openapi/office/tacherAttendance/attendanceCount";

        Params apiUrls = new Params(httpUrl);

        Map<String, String> p = new HashMap<>();
        p.put("syncUserId", getLoginedUser().getSyncUserId());
        // When time is 0 only syncUserId is sent, so the server chooses the month. Calendar months
        // start at 0, so 1 is added to send 1 to 12.
        if (time != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            String year = calendar.get(Calendar.YEAR) + "";
            String month = (calendar.get(Calendar.MONTH) + 1) + "";
            p.put("year", year);
            p.put("month", month);
        }
        Params params = new Params(p);
        task.execute(ticketParams, apiUrls, params);
    }

    /**
     * 设置数据
     */
    private void injectData(final AttendanceStatistics result) {
        groupView.setText(result.getGroupName());
        // 五宫格模块
        List<AttCount> attCounts = result.getAttCounts();
        // The loop stops at whichever is shorter, the grid cells or the data. Extra data items are
        // ignored, and cells without data keep what they showed before.
        for (int i = 0; i < area1st.getChildCount() && i < attCounts.size(); i++) {

            AttCount attCount = attCounts.get(i);
            LinearLayout layout = (LinearLayout) area1st.getChildAt(i);
            // Each cell is expected to hold the ring as its first child and the caption as its
            // second.
            PercentageRing ring = (PercentageRing) layout.getChildAt(0);
            ring.setText(attCount.getNumStr());
            ring.setTargetPercent(attCount.getPercentageInt());
            ring.invalidate();
            TextView textView = (TextView) layout.getChildAt(1);
            textView.setText(attCount.getName());

        }
        // 二宫格
        List<AttRemarkCount> attRemarkCounts = result.getAttRemarkCounts();
        // The adapter is created on the first response only; later responses hand it the new list
        // and refresh the grid.
        if (remarkAdapter == null) {
            remarkAdapter = new RemarkAdapter(attRemarkCounts);
            area2nd.setAdapter(remarkAdapter);
        } else {
            remarkAdapter.notifyDataSetChanged(attRemarkCounts);
        }
        // 异常考勤
        root.removeAllViews();
        root.setVisibility(View.GONE);
        for (final AttAbnormalInfo abnormalInfo : result.getAttAbnormalInfos()) {
            // Groups with no records are skipped, so no empty heading is shown.
            if (abnormalInfo.getAttInfos().size() != 0) {
                LinearLayout layout = (LinearLayout) getLayoutInflater(null).inflate(R.layout.attendance_abnormal, null);
                TextView textView = (TextView) layout.getChildAt(0);
                MyListView listView = (MyListView) layout.getChildAt(1);
                textView.setText(abnormalInfo.getName());
                List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
                for (AttInfo attInfo : abnormalInfo.getAttInfos()) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    String date = DateUtils.date2ShortStringByYear(new Date(attInfo.getAttendanceDate()));
                    // Each row reads as short date, then weekday in full-width brackets, then the
                    // time text. The single "text" key maps to att_abnormal_text in the adapter
                    // below.
                    item.put("text", date + "（" + attInfo.getWeekDayStr() + "）" + attInfo.getTimeStr());
                    items.add(item);
                }
                SimpleAdapter adapter = new SimpleAdapter(getContext(), items, R.layout.attendance_abnormal_item, new String[]{"text"}, new int[]{R.id.att_abnormal_text});
                listView.setAdapter(adapter);
                // Row i was built from getAttInfos().get(i) of the same group, so the clicked
                // position opens the detail for that record's date.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getContext(), AttendanceDetailActivity.class);
                        // 考勤具体的日期
                        intent.putExtra("time", abnormalInfo.getAttInfos().get(i).getAttendanceDate());
                        startActivity(intent);
                    }
                });
                root.addView(layout);
            }
        }
        if (root.getChildCount() > 0) {
            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug(TAG, "onAttach---");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug(TAG, "---onDetach---");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.debug(TAG, "---onDestroyView---");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "---onDestroy---");
    }

    /**
     * Feeds the two-column remark grid. It pads the item count to a multiple of two so the last
     * row is always complete.
     */
    private class RemarkAdapter extends MBaseAdapter {
        private List<AttRemarkCount> remarks;

        public RemarkAdapter(List<AttRemarkCount> remarks) {
            this.remarks = remarks;
        }

        @Override
        public int getCount() {
            int colNum = 2;
            // Pads an odd count up by one. Size 3 gives 2 - 1 = 1, which is in range, so 4 is
            // returned. Size 4 gives 2 - 0 = 2, which is not below 2, so 4 is returned unchanged.
            // Size 0 returns 0.
            if (colNum - remarks.size() % colNum > 0 && colNum - remarks.size() % colNum < colNum) {
                return remarks.size() + colNum - remarks.size() % colNum;
            } else {
                return remarks.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return remarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AttendanceStatisticsFragment.this.getContext()).inflate(R.layout.gridview_attendance_statistics_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.num = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Padding positions past the end of the list hide both texts. Recycled views may come
            // from a hidden cell, so the else branch makes them visible again.
            if (position >= remarks.size()) {
                holder.name.setVisibility(View.GONE);
                holder.num.setVisibility(View.GONE);
            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.num.setVisibility(View.VISIBLE);

                AttRemarkCount attRemarkCount = remarks.get(position);
                holder.name.setText(Validators.isEmpty(attRemarkCount.getName()) ? "" : attRemarkCount.getName());
                holder.num.setText(Validators.isEmpty(attRemarkCount.getNumStr()) ? "" : attRemarkCount.getNumStr());

                // 如果等于1 可以点击
                if (attRemarkCount.getFlag() == 1) {
                    holder.name.setEnabled(true);
                    holder.num.setEnabled(true);
                } else {
                    holder.name.setEnabled(false);
                    holder.num.setEnabled(false);
                }
            }

            return convertView;
        }

        /**
         * Swaps in the new list before notifying, so getCount and getView read the new data when
         * the grid redraws.
         */
        public void notifyDataSetChanged(List<AttRemarkCount> remarks) {
            this.remarks = remarks;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the two text views of a grid cell in the cell's tag, so recycled cells skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView name;
        TextView num;
    }
}
