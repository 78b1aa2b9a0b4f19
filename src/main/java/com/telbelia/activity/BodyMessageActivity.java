/*
 * Shows one baby measurement (temperature, weight or height) as a line chart. initView reads a
 * BabyMsgBean and a kind key from the intent extras, then calls the matching getShow_baby_log_*
 * method. That method posts a JSON request and, on a "0" ReturnCode, fills the readings and
 * timeDate arrays and hands them to initChart. initChart plots the readings into the shared line1
 * series, picks the Y range from msg, and adds the chart view to rl_bodymessage. msg and line1
 * must be set before the reply arrives, because the callback reads both.
 */
package com.telbelia.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telbelia.R;
import com.telbelia.api.HttpUtil;
import com.telbelia.application.SesApplication;
import com.telbelia.bean.BabyMsgBean;
import com.telbelia.utils.StringUtil;
import com.telbelia.view.view.HeaderView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyMessageActivity extends BaseActivity{

	private TextView middle;
	private HeaderView  header_view;
	private BabyMsgBean babyMsg;
	private String babyid;
	private String userid;
	private String today;
	/**
	 * Reading values from the last successful reply, kept as strings and parsed to doubles only
	 * inside initChart.
	 */
	private String[] readings;
	private String[] timeDate;
	/**
	 * Kind key copied from the extras ("tiwen", "tizhong" or "shengao"); initChart reads it to
	 * choose the Y axis range.
	 */
	private String msg;
	private String ordersn;
	private String weiMsg;
    private GraphicalView chart;
    private XYMultipleSeriesDataset mDataset;
    /**
     * Series the reply is plotted into; each getShow_baby_log_* call replaces it before its
     * request is sent.
     */
    private XYSeries line1;
    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer;
    private XYSeriesRenderer renderer1;
	private RelativeLayout rl_bodymessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodymessage);
		addActivity(this);
		SesApplication.getInstance().addActivity(this);
		// initView runs first because it both finds the views and starts the network request;
		// initonClick and initData do nothing here.
		initView();
		initonClick();
		initData();
	}
	@Override
	public void initView() {
		header_view=(HeaderView) findViewById(R.id.header_view);
		middle = (TextView) header_view.findViewById(R.id.middleText);
		// userid and today are read before the extras because every request built below sends them
		// as userid and thedate.
		userid=getCustId(this);
		today=StringUtil.getCurrentTime();
		rl_bodymessage=(RelativeLayout) findViewById(R.id.rl_bodymessage);
		//获取接收数据
		Bundle extras = getIntent().getExtras();
		// With no extras, no title is set, no request is sent and the layout stays without a
		// chart.
		if (extras!=null ) {
		  babyMsg=(BabyMsgBean) extras.getSerializable("babyMsg");
		  ordersn=babyMsg.getOrdersn();
		  babyid=babyMsg.getBabyid();
			// Each kind is flagged by an extra whose key and value are the same word, so only one
			// branch runs, in the order temperature, weight, height; a value under any other key
			// is ignored.
			if ("tiwen".equals(extras.getString("tiwen"))) {
				middle.setText("体温");
				// msg is stored before the request so the reply's initChart call can find the
				// matching Y range.
				msg=extras.getString("tiwen");
				getShow_baby_log_temperature(ordersn, userid, babyid, today);
				
			}else if ("tizhong".equals(extras.getString("tizhong"))) {
				msg=extras.getString("tizhong");
				getShow_baby_log_weight(ordersn, userid, babyid, today);
				middle.setText("体重");
				
			}else if ("shengao".equals(extras.getString("shengao"))) {
				msg=extras.getString("shengao");
				getShow_baby_log_height(ordersn, userid, babyid, today);
				middle.setText("身高");
				
			}

		}
		
	}

	@Override
	public void initonClick() {
		
	}

	@Override
	public void initData() {
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}


	/**
	 * 获取宝宝体温
	 * @param ordersn
	 * @param id
	 * @param babyid
	 * @param thedate
	 */
	public void getShow_baby_log_temperature( String ordersn,String id,String babyid, String thedate) {
		// A new series for each call, so a second request never appends to points from the first.
		line1= new XYSeries("");
		// A null or blank date shows a toast and sends no request.
		if (thedate!=null&&thedate.trim().length()!=0) {
			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_temperature";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			initProgressDialog();
			// The whole JSON object goes as one form field named postData.
			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String t) {
					Log.i("TAG", "登陆：" + t);
					try {
						JSONObject jObj = new JSONObject(t.toString().trim());
						String state = jObj.getString("ReturnCode");
						// Only ReturnCode "0" is treated as success; any other code shows the
						// server's ReturnInfo text instead.
						if (state.equals("0")) {
							JSONArray itemJobj = jObj.getJSONArray("Data");
							// Both arrays are sized from the Data array, so an empty Data gives
							// empty arrays and a chart with no points.
							readings=new String[itemJobj.length()];
							timeDate=new String[itemJobj.length()];
							for (int i = 0; i < itemJobj.length(); i++) {
								JSONObject itemobj = itemJobj.getJSONObject(i);
								timeDate[i]=itemobj.getString("time");
								// The degree sign is stripped so the value parses as a number,
								// e.g. "36.5°" becomes "36.5".
								readings[i]=itemobj.getString("temperature").replaceAll("°","");
								
							}
							initChart(readings, timeDate, line1);
							
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onFailure(Throwable error) {
					Log.e("hck", " onFailure" + error.toString());
					// close() runs here and again in onFinish, so the close step follows both a
					// failure and a success.
					close();
				}

				@Override
				public void onFinish() {
					close();
				}
			});
		}else {
			toast("请输入您的时间！！");
		}
	}
	
	/**
	 * 初始化chart
	 * @param values
	 * @param times
	 * @param line1
	 */
	private void initChart(String[] values,String[]times,XYSeries line1){
		// Renderer, dataset and multi-renderer are rebuilt on each call, so nothing carries over
		// from an earlier chart.
		renderer1 = new XYSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        // The X value is the reading's index, not its time: readings "36.5", "36.8", "37.0" become
        // points (0, 36.5), (1, 36.8), (2, 37.0). Each reading must parse as a double.
        for (int j=0;j<values.length;j++){
	 line1.add(j, Double.parseDouble(values[j]));
	}

        initRenderer(renderer1,Color.RED,PointStyle.POINT,false);
        mDataset.addSeries(line1);
        
        mXYMultipleSeriesRenderer.addSeriesRenderer(renderer1);
        // Temperature uses a Y range of 0 to 42, while weight and height use 0 to 100. Every kind
        // starts with X from 0 to 5, so about six points show at once.
        if("tiwen".equals(msg)){
        setChartSettings(mXYMultipleSeriesRenderer, "X", "Y", 0, 5, 0, 42, getResources().getColor(R.color.gray2),getResources().getColor(R.color.red2));
        }else if ("tizhong".equals(msg)) {
        	setChartSettings(mXYMultipleSeriesRenderer, "X", "Y", 0, 5,0, 100, getResources().getColor(R.color.gray2),getResources().getColor(R.color.red2));
		}else if ("shengao".equals(msg)) {
        	setChartSettings(mXYMultipleSeriesRenderer, "X", "Y", 0, 5, 0,100, getResources().getColor(R.color.gray2),getResources().getColor(R.color.red2));
		}
        // The chart view is added to rl_bodymessage filling its whole area.
        chart = ChartFactory.getLineChartView(BodyMessageActivity.this, mDataset, mXYMultipleSeriesRenderer);
		rl_bodymessage.addView(chart,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	 /**
	  * Sets the colour, point style and point fill of one series, with a fixed 2 px line and no
	  * fill below the line. It returns the same renderer it was given.
	  */
	 private XYSeriesRenderer initRenderer(XYSeriesRenderer renderer, int color,  
		        PointStyle pointStyle, boolean fill) {  
		    renderer.setColor(color);  
		    renderer.setPointStyle(pointStyle);  
		    renderer.setFillPoints(fill);  
		    renderer.setLineWidth(2);  
		    renderer.setFillBelowLine(false);  
		    return renderer;  
		}


	 /**
	  * Applies the axis ranges, titles and colours passed in, plus fixed text sizes, 20 labels per
	  * axis, right-aligned Y labels, point size 5, a legend and no grid.
	  */
	 protected void setChartSettings(
				XYMultipleSeriesRenderer mXYMultipleSeriesRenderer, String xTitle,
				String yTitle, double xMin, double xMax, double yMin, double yMax,
				int axesColor, int labelsColor) {

			mXYMultipleSeriesRenderer.setClickEnabled(true);

			mXYMultipleSeriesRenderer.setMarginsColor(getResources().getColor(
					R.color.backgroudcolor)); // 设置背景颜色
			mXYMultipleSeriesRenderer.setShowGrid(false); // 是否显示网格
			mXYMultipleSeriesRenderer.setXTitle(xTitle); // X轴标题
			mXYMultipleSeriesRenderer.setYTitle(yTitle);
			mXYMultipleSeriesRenderer.setXAxisMin(xMin); // 设置X轴的开始坐标
			mXYMultipleSeriesRenderer.setAxisTitleTextSize(30); // 设置坐标轴标题字体大小
			mXYMultipleSeriesRenderer.setChartTitleTextSize(50); // 设置图表标题字体大小
			mXYMultipleSeriesRenderer.setLabelsTextSize(15); // 设置标签字体大小
			mXYMultipleSeriesRenderer.setXAxisMax(xMax); // 设置X轴结束坐标
			mXYMultipleSeriesRenderer.setYAxisMin(yMin);
			mXYMultipleSeriesRenderer.setYAxisMax(yMax);
			mXYMultipleSeriesRenderer.setAxesColor(axesColor); // 设置坐标轴颜色
			mXYMultipleSeriesRenderer.setLabelsColor(labelsColor); // 设置标签颜色
			mXYMultipleSeriesRenderer.setGridColor(getResources().getColor(
					R.color.red2)); // 设置网格颜色
			mXYMultipleSeriesRenderer.setXLabels(20); // 设置X轴标签个数
			mXYMultipleSeriesRenderer.setYLabels(20); // 设置Y轴标签个数
			mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT); // 设置y轴标签对齐方式
			mXYMultipleSeriesRenderer.setPointSize(5f);
			mXYMultipleSeriesRenderer.setShowLegend(true); // 设置是否显示图例
			mXYMultipleSeriesRenderer.setLegendTextSize(20); // 设置图例字体大小
		}
	

	/**
	 * 获取宝宝体重
	 * @param ordersn
	 * @param id
	 * @param babyid
	 * @param thedate
	 */
	public void getShow_baby_log_weight( String ordersn,String id,String babyid, String thedate) {
		// Same flow as the temperature request, but it uses the weight endpoint and reads the
		// weight and thedate fields of each item.
		line1= new XYSeries("");
		if (thedate!=null&&thedate.trim().length()!=0) {
			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_weight";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			initProgressDialog();
			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String t) {
					Log.i("TAG", "登陆：" + t);
					try {
						JSONObject jObj = new JSONObject(t.toString().trim());
						String state = jObj.getString("ReturnCode");
						if (state.equals("0")) {
							JSONArray jsArray = jObj.getJSONArray("Data");
							readings=new String[jsArray.length()];
							timeDate=new String[jsArray.length()];
							for (int i = 0; i < jsArray.length(); i++) {
								JSONObject jsonObj = jsArray.getJSONObject(i);
								// The weight value is kept as sent, with no unit stripped, so it
								// must already be numeric for initChart to parse it.
								readings[i]=jsonObj.getString("weight");
								timeDate[i]=jsonObj.getString("thedate");
							}
							initChart(readings, timeDate, line1);
							
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onFailure(Throwable error) {
					Log.e("hck", " onFailure" + error.toString());
					close();
				}

				@Override
				public void onFinish() {
					close();
				}
			});
		}else {
			toast("请输入您的时间！！");
		}
	}
	
	/**
	 * 获取宝宝身高
	 * @param ordersn
	 * @param id
	 * @param babyid
	 * @param thedate
	 */
	public void getShow_baby_log_height( String ordersn,String id,String babyid, String thedate) {
		// Same flow as the weight request, but against the height endpoint, reading height and
		// thedate for each item.
		line1= new XYSeries("");
		if (thedate!=null&&thedate.trim().length()!=0) {
			String urlString = "index.php?g=Inter&m=Interface&a=show_baby_log_height";
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ordersn", ordersn);
				jsonObject.put("userid", id);
				jsonObject.put("babyid", babyid);
				jsonObject.put("thedate", thedate);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			initProgressDialog();
			params.put("postData", jsonObject.toString());
			HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String t) {
					Log.i("TAG", "登陆：" + t);
					try {
						JSONObject jObj = new JSONObject(t.toString().trim());
						String state = jObj.getString("ReturnCode");
						if (state.equals("0")) {
							JSONArray jsArray = jObj.getJSONArray("Data");
							readings=new String[jsArray.length()];
							timeDate=new String[jsArray.length()];
							for (int i = 0; i < jsArray.length(); i++) {
								JSONObject jsonObj = jsArray.getJSONObject(i);
								// The height value, like weight, is passed to initChart unchanged
								// and must parse as a double.
								readings[i]=jsonObj.getString("height");
								timeDate[i]=jsonObj.getString("thedate");
							}
							initChart(readings, timeDate, line1);
							
						} else {
							toast(jObj.getString("ReturnInfo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onFailure(Throwable error) {
					Log.e("hck", " onFailure" + error.toString());
					close();
				}

				@Override
				public void onFinish() {
					close();
				}
			});
		}else {
			toast("请输入您的时间！！");
		}
	}
}
