/*
 * Shows an earnings statistics screen for one of two earning kinds (share or proxy, picked by the
 * "earn" extra), with a drop-down that switches among three reports. onCreate reads the extras and
 * builds the views, then doRequest fetches a list of GraphicStatistic. refreshUI stores that list
 * in graphic, and refresh draws the entry at index into the line chart, the info cells and the
 * title-bar action. Choosing another report through onClick(int) changes index and redraws from
 * the same list without a new request. earnIndex and index select rows in the constant tables at
 * the bottom, so they must stay within 0–1 and 0–2.
 */
package com.hs.yjseller.module.earn;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.fortune.FortuneMainActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.httpclient.StatisticsRestUsage;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskListActivity;
import com.hs.yjseller.ordermanager.OrderManagerActivity;
import com.hs.yjseller.shopmamager.ShopDecorationV1_2Activity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.UIComponent.DropDownView;
import com.hs.yjseller.view.UIComponent.Graphics.iStatistic.UIGraphicView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.Graphic.GraphicInfo;
import com.wellatra.library.net.bean.model.Graphic.GraphicStatistic;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.req.GetShareTaskReportStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收益统计图表界面
 */
public class StChartActivity extends BaseActivity implements DropDownView.OnDropDownViewClickListener {
    /**
     * Cached child views and the PictureInfo of one info cell, kept as the cell's tag so the click
     * handler can restore and highlight every top-row cell from its original HTML text.
     */
    protected class ViewHolder {
        public TextView title = null;
        public ImageView titleIconUrl = null;
        public TextView subtitle = null;
        public ImageView icon = null;
        public PictureInfo info = null;
    }

    /**
     * Request id passed to both report calls and matched in refreshUI to recognise their result.
     */
    private final int REQ_ID_STATISTIC = 1000;
    /**
     * 当前显示的标题项的Index
     */
    private int index = 0;
    /**
     * Values, not keys, of the "earn" extra. In onCreate, any value other than
     * EXTRA_KEY_SHARE_EARN selects the proxy layout, but doRequest sends a request only for these
     * two exact values.
     */
    public static final String EXTRA_KEY_SHARE_EARN = "shareEarn";
    public static final String EXTRA_KEY_PROXY_EARN = "proxyEarn";
    private String earn = EXTRA_KEY_SHARE_EARN;
    /**
     * 当前查询结果的Index,0：分享收益界面，1：代销收益界面
     */
    private int earnIndex = 0;
    private DropDownView dropDownView = null;
    private RelativeLayout titleBar = null;
    private TextView leftBtn = null;
    private TextView title = null;
    private ImageView arrow = null;
    private ImageView rightBtn = null;
    private UIGraphicView multiLineChart = null;
    /**
     * One GraphicStatistic per report, indexed by index. It stays null until a successful response
     * arrives, and a failed response keeps the previous list.
     */
    private List<GraphicStatistic> graphic = null;
    /**
     * Containers for the two rows of info cells; index 0 is the clickable top row.
     */
    private RelativeLayout[] layoutInfo = new RelativeLayout[2];
    /**
     * Up to three action labels under the chart; their text also serves as the action key.
     */
    private TextView[] tvItem = new TextView[3];
    /**
     * Spacer that is shown while no description is open and hidden while descript is visible.
     */
    private View gapView = null;
    /**
     * True while descript shows a cell's description. Together with descript's tag (that cell's
     * id, or 0 when none), it lets a second click on the same cell close the description.
     */
    private boolean descShow = false;
    /**
     * 高亮颜色
     */
    private int[] hiliteColor = new int[2];
    private TextView descript = null;
    /**
     * Cells built by addInfos, split into the top row (0) and the second row (1); setLayoutInfo
     * places them into layoutInfo.
     */
    private ArrayList<View>[] viewList = null;
    /**
     * Starts the screen. earn should be EXTRA_KEY_SHARE_EARN or EXTRA_KEY_PROXY_EARN, and index
     * should be 0 to 2, because it indexes reportTitle and statisItems directly.
     */
    public static void startActivity(Context context, String earn, int index) {
        Intent it = new Intent(context, StChartActivity.class);
        it.putExtra("earn", earn);
        it.putExtra("index", index);
        context.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stchart_layout);
        earn = getIntent().getStringExtra("earn");
        index = getIntent().getIntExtra("index", 0);
        // Without an earn value the screen closes before any view is built or any request is sent.
        if (Util.isEmpty(earn)) {
            finish();
        } else {
            if (earn.equals(EXTRA_KEY_SHARE_EARN)) {
                earnIndex = 0;
            } else {
                earnIndex = 1;
            }
            // Views are built before the request, so the chart and rows exist when refreshUI draws
            // into them.
            initView();
            doRequest();
        }
    }
    private void initView() {
        LinearLayout stChartLayout = (LinearLayout) findViewById(R.id.stChartLayout);
        // Any touch on the page closes the chart's tip; returning false lets the touch carry on to
        // the child views.
        stChartLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (multiLineChart != null) {
                    multiLineChart.dismissTip();
                }
                return false;
            }
        });
        // initTitlebar runs before initDropDownView. This works because dropDownView and titleBar
        // are read only when the title is clicked.
        initTitlebar();
        initDropDownView();
        initChart();
        initLayoutDesc();
        initLayoutItem();
    }
    private void initTitlebar() {
        arrow = (ImageView) findViewById(R.id.arrow);
        title = (TextView) findViewById(R.id.title);
        title.setText(reportTitle[earnIndex][index]);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animateArrow(true);
                // Opens the list under the title bar with the earn type's titles and index as the
                // selection, passing the colours {black, second palette colour} together with the
                // TICK row.
                dropDownView.setAnchorView(titleBar).setData(reportTitle[earnIndex],
                        new int[] { Color.BLACK, LINEAR_COLORS[earnIndex][1] }, TICK[earnIndex],
                        index).show();
            }
        });
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn = (ImageView) findViewById(R.id.rightBtn);
    }
    private void initDropDownView() {
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        dropDownView = new DropDownView(this);
    }
    private void initChart() {
        gapView = findViewById(R.id.gapView);
        multiLineChart = (UIGraphicView) findViewById(R.id.multiLineChart);
        // The chart background uses the two-colour palette of the earn type.
        multiLineChart.setBackgroundColor(LINEAR_COLORS[earnIndex]);
    }
    private void initLayoutDesc() { // 简要描述结构
        for (int i = 0; i < 2; i++) {
            // Row containers are looked up by the names layoutInfo0 and layoutInfo1.
            layoutInfo[i] = (RelativeLayout) findViewById(getViewId("layoutInfo" + i));
        }
        descript = (TextView) findViewById(R.id.descript);
        // A tag of 0 means no cell's description is open; viewClick compares this tag with cell
        // ids.
        descript.setTag(0);
        viewList = new ArrayList[2];
        for (int i = 0; i < 2; i++) {
            viewList[i] = new ArrayList<View>();
        }
    }
    /**
     * Redraws the chart and items only when graphic is loaded with an entry at the current index.
     */
    private void refreshAllViews() {
        title.setText(reportTitle[earnIndex][index]);
        // The action labels are rebuilt before the data check, so they change even while no data
        // has arrived.
        initLayoutItem();
        if (graphic != null && index < graphic.size()) {
            multiLineChart.setGraphic(graphic.get(index));
            addInfos();
        }
        // Turns the arrow back down after a selection.
        animateArrow(false);
    }
    /**
     * Rotates the arrow between 0 and -180 degrees over 500 ms: true flips it up when the list
     * opens, and false returns it.
     */
    private void animateArrow(boolean isStart) {
        ObjectAnimator oa = null;
        if (isStart) {
            oa = ObjectAnimator.ofFloat(arrow, "rotation", 0, -180);
        } else {
            oa = ObjectAnimator.ofFloat(arrow, "rotation", -180, 0);
        }
        oa.setDuration(500).start();
    }
    @Override
    public void onClick(int index) {
        // Ignores negative positions and a re-selection of the report already shown.
        if (index >= 0 && this.index != index) {
            this.index = index;
            refreshAllViews();
        }
    }
    private void refreshTitleBar(){
        // Only an entry with an Action gets an icon and a click handler; otherwise the right
        // button is left as it was.
        if(graphic != null && graphic.get(index).getAction() != null ){
            final Action action = graphic.get(index).getAction();
            if(!Util.isEmpty(action.getIconUrl())){
                ImageLoaderUtil.displayImage(this, action.getIconUrl(), rightBtn);
            }
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener reads graphic and index at click time, so it follows the report
                    // shown when the button is tapped.
                    if(graphic != null && graphic.get(index).getAction() != null ){
                        Action action = graphic.get(index).getAction();
                        if(action != null && action.getSegue() != null){
                            WebViewNativeMethodController controller = new WebViewNativeMethodController(StChartActivity.this,null);
                            controller.segueAppSpecifiedPages(action.getSegue());
                        }
                    }
                }
            });
        }
    }
    private void addInfos(){
        // Both rows are rebuilt from scratch on every redraw.
        viewList[0].clear();
        viewList[1].clear();
        boolean merge = false;
        if(index < graphic.size()){
            List<GraphicInfo> list = graphic.get(index).getGraphicInfo();
            if(list != null && list.size() > 0){
                for(int i = 0;i < list.size();i++){
                    View view = LayoutInflater.from(this).inflate(R.layout.statistic_stchart_layout,null);
                    // Each cell gets a generated id so that dividers can anchor RIGHT_OF it and
                    // descript's tag can refer to it.
                    view.setId(ViewUtils.generateViewId());
                    ViewHolder holder = new ViewHolder();
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.titleIconUrl = (ImageView) view.findViewById(R.id.titleIconUrl);
                    holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                    holder.icon = (ImageView) view.findViewById(R.id.icon);
                    view.setTag(holder); // 设置缓存
                    GraphicInfo info = list.get(i);
                    if(info != null && info.getPictureInfo() != null){
                        holder.info = info.getPictureInfo();
                        // Title and subtitle are HTML; getHiliteHtmlText later recolours the same
                        // strings.
                        holder.title.setText(Html.fromHtml(info.getPictureInfo().getTitle()));
                        holder.subtitle.setText(Html.fromHtml(info.getPictureInfo().getSubtitle()));
                        if(!Util.isEmpty(info.getPictureInfo().getTitleIconUrl())){
                            holder.titleIconUrl.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.displayImage(this, info.getPictureInfo().getTitleIconUrl(), holder.titleIconUrl);
                        }else{
                            holder.titleIconUrl.setVisibility(View.GONE);
                        }
                    }
                    // Binds as (A && B) || !(C && !merge). The first two cells always join the top
                    // row. After that, a cell with a graphic element joins the top row, and one
                    // without goes to the second row unless merge is already set. With elements
                    // [E, E, none, none], cells 0 and 1 go on top and cells 2 and 3 below. With
                    // [E, none, none, none], cell 1 lands on top while the row holds one cell and
                    // sets merge, so all four share the top row.
                    if(info != null && info.getGraphicElement() != null || !(viewList[0].size() > 1 && !merge)){
                        if(info.getGraphicElement() == null){// 第一条曲线数据之后没有附属（详细）曲线数据
                            merge = true;
                        }
                        viewList[0].add(view);
                    }else{
                        viewList[1].add(view);
                    }
                }
            }
        }
        // Lays out both rows and applies the top row's colours and click handlers.
        setLayoutInfo();
    }
    /**
     * Returns a vertical divider 1 px wide and 40 dp tall, placed right of leftView. It is white
     * unless a non-empty colour string is given.
     */
    private View getSeperate(View leftView,String color){
        View v = new View(this);
        v.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1,Util.dpToPx(getResources(), 40));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF,leftView.getId());
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.WHITE);
        if(!Util.isEmpty(color)){
            v.setBackgroundColor(Color.parseColor(color));
        }
        return v;
    }
    /**
     * 第一行的背景色，-1 表示没有背景色；同时更新高亮颜色
     */
    private int getBgColor(){
        // -1 is the same int as Color.WHITE. So "no background" still paints the row white, and
        // viewClick's Color.WHITE test is true in exactly that case.
        int bgColor = -1;
        if(viewList[0].size() > 0){
            int size = viewList[0].size();
            // Checks the list entry at position size − 1. If it has a title icon, the row takes
            // the second colour of the earn type's palette; an unknown earn value leaves -1.
            if(!Util.isEmpty(graphic.get(index).getGraphicInfo().get(size - 1).getPictureInfo().getTitleIconUrl())){
                if(earn.equals(EXTRA_KEY_SHARE_EARN)){
                    bgColor = LINEAR_ORANGE[1];
                }else if(earn.equals(EXTRA_KEY_PROXY_EARN)){
                    bgColor = LINEAR_BLUE[1];
                }
            }
        }
        if(bgColor == -1){
            if(earn.equals(EXTRA_KEY_SHARE_EARN)){
                hiliteColor[1] = LINEAR_ORANGE[1];
            }else if(earn.equals(EXTRA_KEY_PROXY_EARN)){
                hiliteColor[1] = LINEAR_BLUE[1];
            }
            hiliteColor[0] = Color.BLACK;
        }else {
            // A coloured row gets white highlight colours; otherwise the highlight colours are
            // black plus the palette colour.
            hiliteColor = new int[]{Color.WHITE,Color.WHITE};
        }
        return bgColor;
    }
    private void setLayoutInfo(){
        layoutInfo[0].removeAllViews();
        layoutInfo[0].setVisibility(View.GONE);
        layoutInfo[1].removeAllViews();
        layoutInfo[1].setVisibility(View.GONE);
        String color = null;
        // When a second row exists, the top row's dividers stay white (null colour); when the top
        // row is alone, they are grey. The second row's dividers are always grey.
        if(viewList[1].size() > 0){
            color = null;
        }else{
            color = "#ffcecece";// 分隔线颜色
        }
        int bgColor = getBgColor();
        for(int i = 0;i < viewList.length;i++){
            if(viewList[i].size() > 0){
                int size = viewList[i].size();
                // Cells share the full screen width equally, for example 1080 px across 3 cells
                // gives 360 px each. The 1 px dividers are not subtracted.
                int width = getResources().getDisplayMetrics().widthPixels / size;// 每个子节点的宽度
                for(int j = 0;j < size;j++){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Each later cell is chained right of a divider that sits right of the
                    // previous cell, so dividers and cells alternate.
                    if(j > 0){
                        View seperate = getSeperate(viewList[i].get(j - 1),(i == 0 ? color : "#ffcecece" ));
                        layoutInfo[i].addView(seperate);
                        params.addRule(RelativeLayout.RIGHT_OF, seperate.getId());
                    }
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutInfo[i].addView(viewList[i].get(j), params);
                    layoutInfo[i].setVisibility(View.VISIBLE);
                    // Only top-row cells are clickable and take the background from getBgColor.
                    if(i == 0){// 设置背景色和点击事件
                        layoutInfo[i].setBackgroundColor(bgColor);
                        viewClick(viewList[i].get(j));
                    }
                }
            }
        }
    }
    private void viewClick(View v){
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // First returns every top-row cell to its plain HTML text at 14sp with its icon
                // hidden, undoing any earlier highlight.
                for(int i = 0;i < viewList[0].size();i++){
                    ViewHolder vd = (ViewHolder) viewList[0].get(i).getTag();
                    vd.title.setText(Html.fromHtml(vd.info.getTitle()));
                    vd.title.setTextSize(14);
                    vd.subtitle.setText(Html.fromHtml(vd.info.getSubtitle()));
                    vd.subtitle.setTextSize(14);
                    vd.icon.setVisibility(View.INVISIBLE);
                }
                // A second click on the cell whose description is open closes it and brings the
                // gap back.
                if(descShow && (Integer) descript.getTag() == v.getId()){
                    descript.setTag(0);
                    descShow = false;
                    descript.setVisibility(View.GONE);
                    gapView.setVisibility(View.VISIBLE);
                }else{
                    // On the white row, the cell's text colours are replaced with the palette
                    // colour; on a coloured row, the text is enlarged to 16sp instead.
                    if(getBgColor() == Color.WHITE){
                        holder.title.setText(getHiliteHtmlText(holder.info.getTitle(),LINEAR_COLOR_STR[earnIndex][1]));
                        holder.subtitle.setText(getHiliteHtmlText(holder.info.getSubtitle(), LINEAR_COLOR_STR[earnIndex][1]));
                    }else{
                        holder.title.setTextSize(16);
                        holder.subtitle.setTextSize(16);
                    }
                    gapView.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                    descript.setText(holder.info.getDescript());
                    descript.setVisibility(View.VISIBLE);
                    // Records which cell owns the open description.
                    descript.setTag(v.getId());
                    descShow = true;
                }
            }
        });
    }
    private Spanned getHiliteHtmlText(String htmlText,String color){
        // Replaces every '#' followed by letters or digits in the HTML with the given colour. A
        // 9-character #AARRGGBB value loses its alpha, so "#fff43629" becomes "#f43629"; shorter
        // values are used unchanged.
        Pattern pattern = Pattern.compile("#[a-zA-Z0-9]+");
        Matcher matcher = pattern.matcher(htmlText);
        String text = matcher.replaceAll((color.length() ==9 ? "#" + color.substring(3, color.length()) : color)).trim();
        return Html.fromHtml(text);
    }
    private void initLayoutItem() {
        String items[] = null;
        // On every call, looks up all three labels again, hides them and registers new listeners.
        for (int i = 0; i < 3; i++) {
            tvItem[i] = (TextView) findViewById(getViewId("tvItem" + i));
            tvItem[i].setVisibility(View.GONE);
            tvItem[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The action is chosen by the label's text, so the entries in statisItems
                        // must match the REVIEW_ constants exactly.
                        String txt = ((TextView) v).getText().toString();
                        if (txt.equals(REVIEW_FORTUNE)) {
                            reviewFurtune();
                        } else if (txt.equals(REVIEW_SHARE_HISTORY)) {
                            reviewShareList();
                        } else if (txt.equals(REVIEW_ORDER_DETAIL)) {
                            // activeType is earnIndex + 1: 1 for share earnings and 2 for proxy
                            // earnings.
                            reviewOrderDetail(earnIndex + 1);
                        }else if (txt.equals(REVIEW_FORTUNELIST)) {
                            reviewFortuneList();
                        }else if (txt.equals(REVIEW_DECORATE_SHOP)) {
                            decorateShop();
                        }
                }
            });
        }
        items = statisItems[earnIndex][index];
        switch (items.length) {
            case 1:
                tvItem[0].setText(items[0]);
                tvItem[0].setVisibility(View.VISIBLE);
                break;
            case 2:
                // Two labels fill the last two slots: items[0] goes to tvItem[1] and items[1] to
                // tvItem[2], leaving tvItem[0] hidden.
                for (int i = items.length; i > 0; i--) {
                    tvItem[i].setText(items[i - 1]);
                    tvItem[i].setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                for (int i = 0; i < items.length; i++) {
                    tvItem[i].setText(items[i]);
                    tvItem[i].setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    private void reviewFurtune() {
        FortuneMainActivity.startActivity(this, false);
    }

    private void reviewShareList() {
        ShareTaskListActivity.startActivity(this);
    }

    private void reviewOrderDetail(int activeType) {
        OrderManagerActivity.startActivity(this, activeType);
    }

    private void reviewFortuneList() {
        FortuneListActivity.startActivity(this);
    }

    private void decorateShop() {
        ShopDecorationV1_2Activity.startActivity(this);
    }

    private void doRequest() {
        if (earn.equals(EXTRA_KEY_SHARE_EARN)) {
            // The share report needs a logged-in user and a shop; without them no request is sent
            // and the screen stays empty.
            if (GlobalHolder.getHolder().getUser() != null && VkerApplication.getInstance().getShop() != null) {
                GetShareTaskReportStatistics statistics = new GetShareTaskReportStatistics();
                statistics.setWid(GlobalHolder.getHolder().getUser().wid);
                statistics.setShopId(VkerApplication.getInstance().getShop().getShop_id());
                HermesServiceRestUsage.getShareTaskReportStatistics(this, REQ_ID_STATISTIC, getIdentification(), statistics);
            }
        } else if (earn.equals(EXTRA_KEY_PROXY_EARN)) {
            StatisticsRestUsage.getReportConsignment(this, REQ_ID_STATISTIC, getIdentification());
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_STATISTIC:
                // A failed response leaves graphic unchanged, so an earlier list is redrawn if one
                // exists.
                if (msg.getIsSuccess()) {
                    graphic = (List<GraphicStatistic>) msg.getObj();
                }
                if(graphic != null && graphic.size() > 0){
                    refresh();
                }
                break;
        }
        // The base class still receives every result after this handling.
        super.refreshUI(taskId, msg);
    }
    private void refresh(){
        // Draws only when the current report has graphic infos. The right button's icon is set
        // only here, after a response, and not when reports are switched.
        if(graphic != null && graphic.get(index).getGraphicInfo() != null){
            multiLineChart.setGraphic(graphic.get(index));
            addInfos();
            refreshTitleBar();
        }
    }
    /**
     * Palettes as colour strings: the first row is for share earnings and the second for proxy
     * earnings. LINEAR_COLOR_STR[earnIndex][1] is what getHiliteHtmlText receives.
     */
    private final String[] LINEAR_ORANGE_COLOR = new String[]{"#fffd6d48","#fff43629"};
    private final String[] LINEAR_ORANGE_BLUE = new String[]{"#ff1eddff","#ff0184e9"};
    private final String[][] LINEAR_COLOR_STR = new String[][]{LINEAR_ORANGE_COLOR,LINEAR_ORANGE_BLUE};
    /**
     * The same palettes parsed to ints, used for the chart background, the row background and the
     * drop-down colours.
     */
    private final int[] LINEAR_ORANGE = new int[] {Color.parseColor(LINEAR_ORANGE_COLOR[0]),Color.parseColor(LINEAR_ORANGE_COLOR[1])};
    private final int[] LINEAR_BLUE = new int[] {Color.parseColor(LINEAR_ORANGE_BLUE[0]),Color.parseColor(LINEAR_ORANGE_BLUE[1])};
    private final int[][] LINEAR_COLORS = new int[][] {LINEAR_ORANGE,LINEAR_BLUE};
    /**
     * Per earn type, the values passed alongside the drop-down colours: the first entry is 0 and
     * the second a tick drawable.
     */
    private final int[][] TICK = new int[][] { { 0, R.drawable.icon_dropdown_orange_tick },
            { 0, R.drawable.icon_dropdown_blue_tick } };
    /**
     * Label texts that are both shown on screen and used as action keys in initLayoutItem.
     */
    private final String REVIEW_FORTUNE = "查看收入";
    private final String REVIEW_SHARE_HISTORY = "查看分享任务";
    private final String REVIEW_ORDER_DETAIL = "查看订单明细";
    private final String REVIEW_FORTUNELIST = "查看帐单";
    private final String REVIEW_DECORATE_SHOP = "装修我的店铺";
    /**
     * Report titles indexed [earnIndex][index]; the drop-down shows a whole row.
     */
    private String[][] reportTitle = { { "分享收入统计", "分享任务统计", "分享定价统计" },
            { "收入统计", "订单统计", "店铺统计" } };
    /**
     * Labels under the chart for each [earnIndex][index]. Each inner array holds one to three
     * entries, matching the cases in initLayoutItem's switch.
     */
    private String[][][] statisItems = { { { REVIEW_FORTUNE, REVIEW_SHARE_HISTORY, REVIEW_ORDER_DETAIL },
            { REVIEW_SHARE_HISTORY, REVIEW_ORDER_DETAIL },
            { REVIEW_SHARE_HISTORY, REVIEW_ORDER_DETAIL } },
            { { REVIEW_FORTUNE, REVIEW_FORTUNELIST }, { REVIEW_ORDER_DETAIL }, { REVIEW_FORTUNE, REVIEW_DECORATE_SHOP } } };
}
