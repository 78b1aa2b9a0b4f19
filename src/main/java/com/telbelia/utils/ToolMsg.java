/*
 * Turns sets of checkbox flags into comma-joined Chinese filter labels, and builds an AChartEngine
 * bar chart view from a list of numeric strings. The four getMessage methods are independent pure
 * functions. Each picks its result from an if-else ladder ordered by its first flag, and returns
 * "不限" when no flag is set. xychar is separate: it turns each value into its own series, styles
 * one shared renderer, and hands both to ChartFactory so the caller can place the view.
 */
package com.telbelia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.telbelia.R;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 业务逻辑 处理 相关方法
 * 
 *
 */
public  class ToolMsg {
	
	/**
	 * 按选中项拼出e嫂类型文字
	 * @param love
	 * @param diamond
	 * @param crown
	 * @param extra
	 * @return
	 */
	public static  String getMessageLevel(boolean love,boolean diamond,boolean crown,boolean extra){
		
		 // The ladder tests love first, so every label keeps the fixed order love, diamond, crown.
		 // All eight combinations of the three flags are covered, so reStr is never null on
		 // return. Example: love=false, diamond=true, crown=true fails the first four tests and
		 // returns "钻石e嫂,皇冠e嫂" from the fifth.
		 String reStr = null;
		  if (love && diamond && crown) {
			        			reStr = "爱心e嫂,钻石e嫂,皇冠e嫂";
	            } else if (love && diamond) {
	            	reStr = "爱心e嫂,钻石e嫂";
	            } else if (love && crown) {
	            	reStr = "爱心e嫂,皇冠e嫂";
	            } else if (love) {
	            	reStr = "爱心e嫂";
	            } else if (diamond && crown) {
	            	reStr = "钻石e嫂,皇冠e嫂";
	            } else if (diamond) {
	            	reStr = "钻石e嫂";
	            } else if (crown) {
	            	reStr = "皇冠e嫂";
	            } else {
	            	reStr = "不限";
	            }
		  return reStr;
	}
	
	/**
	 * 年龄要求
	 * @param under35
	 * @param from35To45
	 * @param over45
	 * @param extra
	 * @return
	 */
	public static  String getMessageAge(boolean under35,boolean from35To45 ,boolean over45,boolean extra){
		
		 // This is the same pattern as getMessageLevel, for the age bands in the order under 35,
		 // 35-45, over 45. No band selected gives "不限".
		 String reStr = null;
		  if (under35 && from35To45 && over45) {
			        			reStr = "35岁以下,35-45岁,45岁以上";
	            } else if (under35 && from35To45) {
	            	reStr = "35岁以下,35-45岁";
	            } else if (under35 && over45) {
	            	reStr = "35岁以下,45岁以上";
	            } else if (under35) {
	            	reStr = "35岁以下";
	            } else if (from35To45 && over45) {
	            	reStr = "35-45岁,45岁以上";
	            } else if (from35To45) {
	            	reStr = "35-45岁";
	            } else if (over45) {
	            	reStr = "45岁以上";
	            } else {
	            	reStr = "不限";
	            }
		  return reStr;
	}
	
	/**
	 * 地域要求
	 * @param south
	 * @param north
	 * @param jiangZheHu
	 * @param extra
	 * @return
	 */
	public static  String getMessageRegion(boolean south,boolean north ,boolean jiangZheHu,boolean extra){
		
		 // The ladder works the same way for the three regions, in the fixed order 南方, 北方, 江浙沪.
		 // Example: south=true, north=false, jiangZheHu=true fails the first two tests and returns
		 // "南方,江浙沪".
		 String reStr = null;
		  if (south && north && jiangZheHu) {
			        			reStr = "南方,北方,江浙沪";
	            } else if (south && north) {
	            	reStr = "南方,北方";
	            } else if (south && jiangZheHu) {
	            	reStr = "南方,江浙沪";
	            } else if (south) {
	            	reStr = "南方";
	            } else if (north && jiangZheHu) {
	            	reStr = "北方,江浙沪";
	            } else if (north) {
	            	reStr = "北方";
	            } else if (jiangZheHu) {
	            	reStr = "江浙沪";
	            } else {
	            	reStr = "不限";
	            }
		  return reStr;
	}
	
	/**
	 * 性格要求
	 * @param red
	 * @param yellow
	 * @param blue
	 * @param green
	 * @param extra
	 * @return
	 */
	public static  String getMessageCharacter(boolean red,boolean yellow ,boolean blue,boolean green,boolean extra){
		
		 // Four flags give sixteen combinations, and the ladder lists all of them. The first eight
		 // branches have red set, going from most to fewest other colours; the same pattern then
		 // repeats for yellow, blue and green without red. Labels always come in the order red,
		 // yellow, blue, green. Example: yellow=true, green=true, red=blue=false reaches the
		 // "黄色,绿色" branch.
		 String reStr = null;
		  if (red && yellow && blue && green ) {
			        			reStr = "红色,黄色,蓝色,绿色";
	            } else if (red && yellow && blue ) {
	            	reStr = "红色,黄色,蓝色";
	            }
		  	else  if (red && yellow && green ) {
	            	reStr = "红色,黄色,绿色";
	            }
		  	else  if (red && yellow  ) {
	            	reStr = "红色,黄色";
	            }
		  	else  if (red && blue && green ) {
	            	reStr = "红色,蓝色,绿色";
	            }
		  	else  if (red && blue  ) {
	            	reStr = "红色,蓝色";
	            }
		  	else  if (red && green  ) {
	            	reStr = "红色,绿色";
	            }
		  	else  if (red) {
	            	reStr = "红色";
	            }
		  	else  if (yellow && blue && green ) {
	            	reStr = "黄色,蓝色,绿色";
	            }
		  	else  if (yellow && blue ) {
	            	reStr = "黄色,蓝色";
	            } else  if (yellow && green ) {
	            	reStr = "黄色,绿色";
	            } else  if (yellow ) {
	            	reStr = "黄色";
	            }
		  	else  if (blue && green ) {
	            	reStr = "蓝色,绿色";
	            }
		  	else  if (blue ) {
	            	reStr = "蓝色";
	            }
		  	else  if (green ) {
	            	reStr = "绿色";
	            }else {
	            	reStr = "不限";
	            }
		  return reStr;
	}

	  /**
     * @param value	数据String
     * @param colors	对应数据的颜色值
     * @param x 	x轴的长度
     * @param y	    y轴等分的长度
     * @param range         Y轴的最大值，最小值
     * @param f	        是否显示数值
     * @return
     */
    public static GraphicalView xychar(
    		ArrayList<String> value,
            int[] colors,
            int x,
            int y,
            double[] range,
            int[] xLable,
            boolean f,Activity activity) {
    	
    	
    	
              int [] colorss={R.color.chart_red,R.color.chart_orange,R.color.chart_blue,R.color.chart_green};
              XYMultipleSeriesRenderer	renderer= new XYMultipleSeriesRenderer();	
            XYMultipleSeriesDataset dataset=new XYMultipleSeriesDataset();
            // Each string in value becomes its own series, titled by that string and holding a
            // single point at x=1, so every bar sits at the same x position. colors must have at
            // least value.size() entries, because colors[i] is read for each value.
            for(int i=0;i<value.size();i++){
        		XYSeries series = new XYSeries(value.get(i));
        		// A non-numeric value throws NumberFormatException before any view is built. For
        		// example, "3.5" gives 3.5, but "abc" fails.
        		double yValue=Double.parseDouble(value.get(i));
        		series.add(1, yValue);
        		dataset.addSeries(series);
        		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
                  xyRenderer.setColor(colors[i]);
                  xyRenderer.setLineWidth(15);
                  xyRenderer.setPointStyle(PointStyle.SQUARE);
                  // Renderers are added in the same order as the series, so series i is drawn in
                  // colors[i].
                  renderer.addSeriesRenderer(xyRenderer);
            };
           
    	
    	
    		
    	

    		renderer.setXLabels(x);
    		renderer.setBarWidth(10);
    		renderer.setYLabels(y);
    		// The x-axis maximum is half a unit below x; for example, x=3 gives 2.5.
    		renderer.setXAxisMax(x-0.5);
        	renderer.setAxesColor(Color.GRAY);	//x,y轴的颜色
        	renderer.setXLabelsAlign(Align.CENTER);	//值从左到右的延伸方向
    		renderer.setYLabelsAlign(Align.RIGHT);
    		renderer.setShowGrid(false);
    		renderer.setShowAxes(true);
    		renderer.setBarSpacing(0.4);//值越小柱子越粗
    		renderer.setInScroll(false);
            renderer.setPanEnabled(false,false);
            renderer.setClickEnabled(false);
            renderer.setXLabelsColor(Color.WHITE);
            renderer.setYLabelsColor(0, Color.WHITE);
    		// One renderer was added per value, so seriesCount equals value.size(). The loop below
    		// applies the value-text settings, including the f flag, to each series.
    		int seriesCount=renderer.getSeriesRendererCount();
    		renderer.setLabelsColor(Color.RED); //坐标轴图例颜色
    		renderer.setLegendTextSize(18);	//坐标轴图例字体大小
    		renderer.setRange(range);	//y轴的范围
    		renderer.setMarginsColor(0x888888);	//边界颜色
    
    		 for(int i=0;i<seriesCount;i++){
    				SimpleSeriesRenderer ssr=renderer.getSeriesRendererAt(i);
    				ssr.setChartValuesTextAlign(Align.RIGHT);//值在图形左、下、右的延伸方向
    				ssr.setChartValuesTextSize(12);	//圆点的值的字体大小
    				ssr.setDisplayChartValues(f);	//是否显示值文本
    			}
    		 
    		// The view is built with the application context rather than the activity. It is
    		// returned unattached, so the caller must add it to a layout.
    		GraphicalView  mChartView = ChartFactory.getBarChartView(
    					activity.getApplicationContext(), dataset, renderer, BarChart.Type.DEFAULT);
                

        
        return mChartView;
    }
}
