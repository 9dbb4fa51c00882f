/*
 * Demo screen built with AndroidAnnotations, whose generated subclass inflates the layout, injects
 * the chart view and binds the @Click methods. After injection, init builds a line chart with two
 * data sets over four x labels. Two buttons send the same version request through one shared
 * response handler that logs the outcome. The httpDELETE button runs the static test routine,
 * which fills a JSONObject and logs every key and value. Two helper methods configure a drop-down
 * menu view and a split-box text field with sample settings.
 */
package com.hs.yjseller;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.app.ActionBarActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SplitBoxEditText;

import java.util.ArrayList;
import java.util.Iterator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.test_layout)
public class TestActivity extends ActionBarActivity {

   @ViewById(R.id.linechart) LineChart lineChart;
    Paint mLineGridPaint;

    private final static int LINE_MAX = 10;
    private final static int LINE_MIN = -10;

    /**
     * Seven labels with an empty label at each end, matching the seven values in each row of
     * lineValues.
     */
    private final static String[] lineLabels = {"", "ANT", "GNU", "OWL", "APE", "JAY", ""};

    private final static float[][] lineValues = {
            {-5, 6, 2, 9, 0, -2, 5},
            {-9, -2, -4, -3, -7, -5, -3}
    };
    /**
     * Adds two menu entries sharing one icon, then logs the menu name and position of any tapped
     * entry.
     */
    private void moreMenuDemo() {
        MoreDropDownView mMoreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        mMoreDropDownView.addMenu(R.drawable.add_new_partner_icon, "菜单");
        mMoreDropDownView.addMenu(0, R.drawable.add_new_partner_icon, "猜猜");
        mMoreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

            @Override
            public void onItemClick(int menuId, String menuName, int pos) {
                L.v("moreDropDownView========>  " + menuName + "  " + pos);
            }
        });
    }

    private void splitBoxEditTxtDemo() {
        SplitBoxEditText splitBoxEditTxt = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt);
        // Sets up five masked boxes with the system keyboard disabled. It then calls each focus
        // and text method once with empty input, and the listener bodies do nothing.
        splitBoxEditTxt.setBoxCount(5);
        splitBoxEditTxt.setPassWord(true);
        splitBoxEditTxt.setDisableSystemKeyboard(true);
        splitBoxEditTxt.setOnKeyboardListener(new SplitBoxEditText.OnKeyboardListener() {
            @Override
            public void showSoftInput() {
            }

            @Override
            public void hiddenSoftInput() {
            }
        });
        splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(String s) {
            }
        });
        splitBoxEditTxt.requestViewFocus();
        splitBoxEditTxt.clearViewFocus();
        splitBoxEditTxt.getText();
        splitBoxEditTxt.setText("");
        splitBoxEditTxt.appendTxt("");
        splitBoxEditTxt.delLastChar();
    }

    /**
     * One handler shared by both request buttons. Each override calls super first so the base
     * class handling runs before the log line.
     */
    private IJsonHttpResponseHandler httpResponseHandler = new IJsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            L.d("= http onSuccess [JSONObject] =" + response.toString());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            L.d("= http onFailure =");
        }
    };

    /**
     * Bound by view id through generated code, so these annotated methods must not be private.
     */
    @Click(R.id.httpGet)
    void http1() {
        AppRestUsage.getVersion(this, httpResponseHandler);
    }

    @Click(R.id.httpPost)
    void http2() {
    }

    @Click(R.id.httpPut)
    void http3() {
        AppRestUsage.getVersion(this, httpResponseHandler);
    }

    @Click(R.id.http)
    void httpGet() {
        L.d("= http start =");
    }

    class IJSON extends JSONObject{

    }
    /**
     * Static, so it can be called without an Activity instance. The key and value pairs are logged
     * one by one, then the whole object is logged as a JSON string.
     */
    public static void test() {
        L.d("void test()");
        JSONObject json = new JSONObject();
        try {
            json.put("A","A");
            json.put("B","B");
            json.put("C","C");
            json.put("D","D");
            json.put("E","E");
            json.put("2","2");
            json.put("5","5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<?> keys = json.keys();
        while (keys.hasNext()) {
            // JSONObject keys are always strings, so the cast cannot fail. get cannot miss here
            // because each key comes from the object's own iterator.
            String key = (String) keys.next();
            try {
                Object value = json.get(key);
                L.d("key-> " +key + "  value-> " + value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        L.d("JSON->" + json.toString());
    }

    /**
     * Bound to the httpDELETE view id. It runs the JSON logging routine, not a network request.
     */
    @Click(R.id.httpDELETE)
    void httpPost() {
        test();
    }

    /**
     * Runs once after injection, so lineChart is non-null here.
     */
    @AfterViews
    void init() {
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("1.Q");
        xVals.add("2.Q");
        xVals.add("3.Q");
        xVals.add("4.Q");

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Every entry here and in the second set uses x index 0. All six points therefore sit at
        // the first label "1.Q", and the other three labels get no points.
        Entry c1e1 = new Entry(100.0f, 0); // 0 == quarter 1
        Entry c1e2 = new Entry(10.0f, 0);
        Entry c1e3 = new Entry(50.0f, 0);
        yVals.add(c1e1);
        yVals.add(c1e2);
        yVals.add(c1e3);

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        Entry c2e1 = new Entry(16.0f, 0); // 0 == quarter 1
        Entry c2e2 = new Entry(88.0f, 0);
        Entry c2e3 = new Entry(190.0f, 0);
        yVals2.add(c2e1);
        yVals2.add(c2e2);
        yVals2.add(c2e3);

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "Caompany1");
        LineDataSet set2 = new LineDataSet(yVals2, "Caompany2");

        lineDataSets.add(set1);
        lineDataSets.add(set2);

        // Pairs the four x labels with both sets, so the chart draws two lines whose names appear
        // in the legend enabled below.
        LineData data = new LineData(xVals, lineDataSets);

        // set data
        lineChart.setData(data);
        lineChart.setBorderColor(Color.RED);
        lineChart.setDrawLegend(true);
        // An empty description keeps the chart from drawing any description text.
        lineChart.setDescription("");
        lineChart.setBackgroundColor(Color.GRAY);
    }
}
