/*
 * Shows a wallet's asset breakdown as a total figure, a ring chart of four sectors and one detail
 * row per asset. init converts the dp fields to pixels, sizes the chart and the total text from a
 * height derived from screen width, then requests the finance index. refreshUI receives the
 * response, fills in the total, builds one CircleSector per ASSETS entry and adds the matching
 * detail rows. ASSETS, the four *_INDEX constants and the switch in getCircleSector share one
 * ordering, so each row's label, colour and response field come from the same index.
 */
package com.hs.yjseller.module.financial.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.SelfAdaptTxtView;
import com.hs.yjseller.view.UIComponent.Graphics.CircleSector.CircleSector;
import com.hs.yjseller.view.UIComponent.Graphics.CircleSector.GraphicCircleSector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletAssetActivity extends BaseActivity {
    /**
     * Task id passed to FinanceRestUsage.indexV2 and matched in refreshUI to route the finance
     * response.
     */
    private final int REQ_ID_FINANCE_INDXE = 1001;

    private LinearLayout detailLayout;

    /**
     * These are dp values until init multiplies them by screen density; after that they hold
     * pixels, e.g. density 2.0 turns detailHeight 51 into 102 and imageWidthHeight 11 into 22.
     */
    private int detailHeight = 51;
    private int imageWidthHeight = 11;

    private int marginLeft = 18;
    private int maxWidth = 115;


    /**
     * Pixel offsets applied to the top margins of the total label and the total value in
     * initAssetView.
     */
    private int assetTextTopAdjust = 3;
    private int assetValueTopAdjust = 5;

    /**
     * Each entry is {label, ARGB colour}; the array position is also the sector and detail-row
     * index used by getCircleSector, getDetailRelativeLayout and MENG_INDEX.
     */
    private final String[][] ASSETS = {
            {"账户余额", "#FFFF534C"},
            {"待确认金额", "#FFFFAA00"},
            {"升级萌团长可提现","#FFFF6F60"},
            {"理财资金", "#FF42BCEA"}
    };

    private SelfAdaptTxtView assetTxtView;
    private TextView tvAsset = null;
    private GraphicCircleSector circleSector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_asset);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        detailHeight = (int) (detailHeight * density);
        imageWidthHeight = (int) (imageWidthHeight * density);
        marginLeft = (int) (marginLeft * density);
        maxWidth = (int) (maxWidth * density);
        assetTextTopAdjust = (int) (assetTextTopAdjust * density);
        // Scaling must finish before initView, because initAssetView reads the two adjust fields
        // and the detail rows read the others; the (int) cast truncates, so 11 × 1.5 = 16.5
        // becomes 16.
        assetValueTopAdjust = (int) (assetValueTopAdjust * density);

        initView();
        requestFinance();
        showProgressDialog();
    }

    private void initView() {
        detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        assetTxtView = (SelfAdaptTxtView) findViewById(R.id.assetTxtView);
        initRightBtn();
        initCircleSector();
    }

    private void initRightBtn() {
        findViewById(R.id.tvBill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FortuneListActivity.startActivity(WalletAssetActivity.this);
            }
        });
    }

    private void initCircleSector(){
        circleSector = (GraphicCircleSector) findViewById(R.id.circleSector);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Keeps the chart at a 750:466 ratio of the screen width, e.g. a 1080-pixel-wide screen
        // gives 1080 × 466 / 750 = 671 with integer division.
        int height = width * 466 / 750;
        circleSector.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
        initAssetView(height);
    }

    private void initAssetView(int height) {
        tvAsset = (TextView) findViewById(R.id.tvAsset);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvAsset.getLayoutParams();
        // Places the total label a third of the way down the chart, e.g. 671 / 3 = 223, minus a
        // scaled adjust of 6 at density 2.0, gives 217.
        lp.setMargins(0, height / 3 - assetTextTopAdjust, 0, 0);
        tvAsset.setLayoutParams(lp);

        // The value view takes the chart height as its width bound and is capped at text size 50.
        assetTxtView.setMode(1)
                .setMaxWidthV2(height)
                .setMaxTextSize(50);
        lp = (RelativeLayout.LayoutParams) assetTxtView.getLayoutParams();
        // The value sits two fifths down, below the label, e.g. 671 × 2 / 5 = 268 plus 10 at
        // density 2.0 gives 278.
        lp.setMargins(0, height * 2 / 5 + assetValueTopAdjust, 0, 0);
        assetTxtView.setLayoutParams(lp);
    }

    private void setAssetTxtView(float asset) {
        // Amounts of ten million or more drop the decimals, e.g. 10000000 shows as "10000000"
        // while 2.5 shows as "2.50".
        if (asset >= 1E7) {
            assetTxtView.setAdaptText(new DecimalFormat("##0").format(asset));
        } else {
            assetTxtView.setAdaptText(new DecimalFormat("##0.00").format(asset));
        }
        assetTxtView.show();
    }

    private void requestFinance() {
        // Without a logged-in user no request is sent, so refreshUI never runs for this task and
        // the chart and rows stay empty.
        if (GlobalHolder.getHolder().getUser() != null) {
            FinanceRestUsage.indexV2(
                    REQ_ID_FINANCE_INDXE,
                    getIdentification(),
                    this,
                    GlobalHolder.getHolder().getUser().wid
            );
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_FINANCE_INDXE:
                if (msg.getIsSuccess()) {
                    FinanceResp response = (FinanceResp) msg.getObj();
                    // Balance, other_assets and to_confirm_balance must all be non-empty;
                    // otherwise nothing is drawn, though the progress dialog is still dismissed
                    // below.
                    if (
                            response != null &&
                                    !Util.isEmpty(response.getBalance()) &&
                                    !Util.isEmpty(response.getOther_assets()) &&
                                    !Util.isEmpty(response.getTo_confirm_balance())
                            ) {
                        // The headline total is parsed from total_assets, not summed from the
                        // sectors.
                        setAssetTxtView(getFloat(response.getTotal_assets()));
                        
                        // An empty meng_withdrawable_income only hides that detail row; its sector
                        // stays in the chart list with whatever getFloat returns, 0 for empty
                        // text.
                        boolean noNeedMeng = Util.isEmpty(response.getMeng_withdrawable_income());
                        
                        List<CircleSector> list = getCircleSector(response);
                        for (int i = 0; i < list.size(); i++) {
                        	if(i == MENG_INDEX && noNeedMeng) {
                        		continue;
                        	} else {
                        		// Rows are appended in ASSETS order, one per sector except a
                        		// skipped meng row.
                        		detailLayout.addView(getDetailRelativeLayout(i, list.get(i).getValue()));
                        	}
                        }
                        
                        // The chart receives the full sector list after the rows are built, with a
                        // grey default colour and duration and step both set to 20.
                        circleSector.setDuration(20)
                        .setStep(20)
                        .setDefaultColor("#FFE0E0E0")
                        .setData(list);
                    }
                }
                // Also runs for failed and rejected responses, so the dialog opened in init is
                // closed whenever this task reports back.
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Builds one detail row of height detailHeight: a square colour swatch from ASSETS[index][1],
     * the label ASSETS[index][0] to its right, and the amount with two decimals at the right edge.
     */
    private RelativeLayout getDetailRelativeLayout(int index, float money) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, detailHeight);
        relativeLayout.setLayoutParams(lp);

        ImageView imageView = new ImageView(this);
        // The swatch needs an id so the label's RIGHT_OF rule can refer to it.
        imageView.setId(ViewUtils.generateViewId());
        imageView.setBackgroundColor(Color.parseColor(ASSETS[index][1]));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidthHeight, imageWidthHeight);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(rlp);
        relativeLayout.addView(imageView);

        TextView textView = new TextView(this);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        rlp.setMargins(marginLeft, 0, 0, 0);
        textView.setLayoutParams(rlp);
        textView.setText(ASSETS[index][0]);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
        relativeLayout.addView(textView);

        TextView valueTextView = new TextView(this);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.setMargins(marginLeft, 0, 0, 0);
        valueTextView.setLayoutParams(rlp);
        valueTextView.setText(new DecimalFormat("##0.00").format(money));
        valueTextView.setTextSize(16);
        valueTextView.setTextColor(Color.parseColor("#333333"));
        // A long amount is kept to one line of at most maxWidth and ends in an ellipsis, so it
        // does not wrap under the label.
        valueTextView.setMaxWidth(maxWidth);
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(valueTextView);
        return relativeLayout;
    }
    
    /**
     * Positions in ASSETS. getCircleSector switches on them to pick each sector's response field,
     * and refreshUI uses MENG_INDEX to skip that row.
     */
    private final static int ZONGAN_INDEX = 0;//账户余额
    private final static int MENGTUAN_INDEX = 1;//待确认金额
    private final static int MENG_INDEX = 2;//升级萌团长可提现
    private final static int FINACE_INDEX = 3;//理财

    private List<CircleSector> getCircleSector(FinanceResp response) {
        List<CircleSector> list = new ArrayList<CircleSector>();

        for (int i = 0; i < ASSETS.length; i++) {
            // Each ASSETS entry yields exactly one sector, so list positions match ASSETS
            // positions.
            CircleSector sector = new CircleSector();
            sector.setColor(ASSETS[i][1]);
            switch (i) {
            	case ZONGAN_INDEX:{
            		sector.setValue(getFloat(response.getBalance()));
            		break;
            	}
                case MENGTUAN_INDEX: {
                	sector.setValue(getFloat(response.getTo_confirm_balance()));
                    break;
                }
                case MENG_INDEX: {
                    sector.setValue(getFloat(response.getMeng_withdrawable_income()));
                    break;
                }
                case FINACE_INDEX: {
                    sector.setValue(getFloat(response.getOther_assets()));
                    break;
                }
            }
            list.add(sector);
        }
        return list;
    }

    /**
     * Returns 0 when the text cannot be parsed, because Float.parseFloat throws for null, empty or
     * malformed input and the catch swallows it, e.g. "12.50" gives 12.5 and "" gives 0.
     */
    private float getFloat(String floatStr) {
        float value = 0;
        try {
            value = Float.parseFloat(floatStr);
        } catch (Exception e) {
        }
        return value;
    }

}
