/*
 * Draws a horizontally scrolling chart of values with bpm labels, one column per value, and tracks
 * which point sits under a fixed marker. setData works out a padded value range and three y
 * labels, and it must run before the first measure and draw. onDraw paints the grid, then the x
 * labels, recording each column's x position. It then turns the values into points, joins them and
 * draws the dots, enlarging the selected dot and the playing dot. setScrollOffsetX moves the
 * marker and redraws, and getIndex returns the index that the last draw selected.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class LineGraphicView extends View {
	/**
	 * Selects how onDraw joins the points: Line draws straight segments and Curve draws cubic
	 * curves.
	 */
	private enum Linestyle {
		Line, Curve
	}

	private Paint paint;
	private int maxValue;
	private int minValue;
	/**
	 * Three values built by setData, one per grid line from bottom to top, each drawn with a bpm
	 * suffix.
	 */
	private int[] yLabelValues;
	private ArrayList<Double> data;
	private Point[] points;
	private ArrayList<String> xLabels;

	private Resources resources;
	private DisplayMetrics displayMetrics;

	private Linestyle lineStyle = Linestyle.Line;
	private int itemWidth = 200;
	/**
	 * Horizontal scroll offset in pixels, set by setScrollOffsetX; onDraw uses it to pick the
	 * selected point and to pin the y labels to the visible left edge.
	 */
	int scrollOffsetX = 0;

	/**
	 * Lets onSizeChanged set chartHeight and itemWidth only on the first size change.
	 */
	private boolean needsInit = true;
	private int chartHeight;

	// 存放X坐标的集合
	private ArrayList<Integer> xPositions = new ArrayList<Integer>();

	private Context context;
	private int yLabelCount = 3;

	/**
	 * Index of the point under the selection marker; it is updated only while onDraw runs.
	 */
	int selectedIndex = 0;

	public LineGraphicView(Context context) {
		this(context, null);
	}

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		resources = context.getResources();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
	}

	protected void onSizeChanged(int w, int h, int ow, int oh) {
		if (needsInit) {
			chartHeight = dip2px(110);
			itemWidth = dip2px(70);
			needsInit = false;
		}
	}

	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setData has supplied data.
		if (data == null) {
			return;
		}
		canvas.drawColor(Color.parseColor("#F1F4F6"));
		// Shifts all later drawing down 15dp, leaving room above the top grid line at y 0.
		canvas.translate(0, dip2px(15));
		// ylable和xlable的文字居中
		paint.setTextAlign(Align.CENTER);
		// 线的粗细
		paint.setStrokeWidth(dip2px(1));
		// 线的颜色
		paint.setColor(Color.parseColor("#C9CED2"));
		drawGrid(canvas);

		/**
		 * 划前x数字刻度
		 */
		drawXLabels(canvas);

		// drawXLabels must run first, because it fills xPositions, which getPoints reads by index.
		points = getPoints();
		/**
		 * 划线
		 */
		paint.setStrokeWidth(dip2px(1.5f));
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		if (lineStyle == Linestyle.Curve)
			drawCurve(canvas);
		else
			drawStraightLines(canvas);

		paint.setStyle(Style.FILL);

		int delta = itemWidth / 2;

		// 画点
		for (int i = 0; i < points.length; ++i) {
			int dotLeft = points[i].x - delta;
			int dotRight = points[i].x + delta;

			// The marker sits half a column plus 5dp right of the scroll offset, and a point is
			// selected when the marker falls in its column [x - itemWidth/2, x + itemWidth/2).
			// With itemWidth 70px and offset 0 the marker is at 40, inside point 0's column [35,
			// 105); offset 70 moves it to 110, inside point 1's column [105, 175).
			int touchX = scrollOffsetX + delta + dip2px(5);

			// 是否选中该点
			if (touchX >= dotLeft && touchX < dotRight) {
				selectedIndex = i;
				// 点的半径 线dpi
				int dotRadius = 0;
				dotRadius = dip2px(10);

				paint.setColor(Color.BLACK);
				canvas.drawCircle(points[i].x, points[i].y, dotRadius, paint);
				paint.setTextSize(dip2px(15));
				paint.setColor(Color.WHITE);
				// Labels the selected dot with its 1-based position, lowered 5dp to sit inside the
				// circle.
				canvas.drawText(selectedIndex + 1 + "", points[i].x,
						points[i].y + dip2px(5), paint);
			} else {
				int dotRadius = 0;
				// The playing point, as held by SongListDetailsFragment, is drawn large and red
				// unless it is also the selected one.
				if (SongListDetailsFragment.playPointIndex == i) {
					dotRadius = dip2px(10);
					// 当前播放的点变成红色
					paint.setColor(Color.parseColor("#EF3E46"));
				}else{
					dotRadius = dip2px(5);
					paint.setColor(Color.BLACK);

				}
				canvas.drawCircle(points[i].x, points[i].y, dotRadius, paint);
			}

			// Drawn after the dots, so the background strip it paints covers anything scrolled
			// under the y labels.
			drawYLabels(canvas);
		}
	}

	/**
	 * 划线(y轴部分)
	 * 
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		// With three labels the step is half the chart height, so lines fall at chartHeight,
		// chartHeight/2 and 0; yLabelCount must be at least 2.
		int yStep = chartHeight / (yLabelCount - 1);

		for (int i = 0; i < yLabelCount; ++i) {
			canvas.drawLine(itemWidth / 2, chartHeight - yStep * i, itemWidth
					* xLabels.size(), chartHeight - yStep * i, paint);
		}
	}

	/**
	 * 划ylabel字
	 * 
	 * @param canvas
	 */
	private void drawYLabels(Canvas canvas) {
		int yStep = chartHeight / (yLabelCount - 1);

		paint.setColor(Color.parseColor("#F1F4F6"));
		// Paints a strip in the background colour from the left edge to three quarters of a column
		// past the scroll offset, then draws the labels at the offset, so they stay at the visible
		// left edge while the chart scrolls.
		canvas.drawRect(0, -dip2px(10), scrollOffsetX + itemWidth / 4 * 3,
				chartHeight + dip2px(20), paint);
		// 字号
		paint.setTextSize(dip2px(6));
		paint.setColor(Color.parseColor("#C9CED2"));

		for (int i = 0; i < yLabelCount; ++i) {
			drawLabel(yLabelValues[i] + "bpm", scrollOffsetX, chartHeight - yStep
					* i + dip2px(3), canvas);
		}
	}

	/**
	 * 划xlable字
	 * 
	 * @param canvas
	 */
	private void drawXLabels(Canvas canvas) {
		xPositions.clear();
		for (int i = 0; i < data.size(); i++) {
			int valuePositionX = 0;
			// Column i is centred at itemWidth * (i + 1), so 70, 140 and 210 px for itemWidth 70.
			// xLabels needs at least as many entries as data.
			valuePositionX = itemWidth + i * itemWidth;

			xPositions.add(valuePositionX);

			// 每个条目文字之间的距离
			int x = valuePositionX - dip2px(20);

			int y = chartHeight + dip2px(20);
			drawLabel(xLabels.get(i), x, y, canvas);
		}
	}

	private void drawCurve(Canvas canvas) {
		Path p1;
		Point controlPoint1 = new Point();
		Point controlPoint2 = new Point();
		// With fewer than two points no segment is drawn; the same holds for the straight-line
		// version.
		for (int i = 0; i < points.length - 1; ++i) {
			Point p0 = points[i];
			Point p = points[i + 1];

			// Both control points sit at the horizontal midpoint, each at its own endpoint's
			// height, so the curve leaves and enters each point level.
			int xc = (p0.x + p.x) / 2;
			controlPoint1 = new Point();
			controlPoint2 = new Point();
			controlPoint1.y = p0.y;
			controlPoint1.x = xc;
			controlPoint2.y = p.y;
			controlPoint2.x = xc;
			p1 = new Path();
			p1.moveTo(p0.x, p0.y);
			p1.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x,
					controlPoint2.y, p.x, p.y);
			canvas.drawPath(p1, paint);
		}
	}

	private void drawStraightLines(Canvas canvas) {
		Point startPoint = new Point();
		Point endPoint = new Point();
		for (int i = 0; i < points.length - 1; ++i) {
			startPoint = points[i];
			endPoint = points[i + 1];
			canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
					paint);
		}
	}

	private void drawLabel(String text, int x, int y, Canvas canvas) {
		// Uses its own 12dp grey left-aligned paint, so the size and colour set on paint do not
		// change label text.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(dip2px(12));
		textPaint.setColor(Color.parseColor("#999999"));
		textPaint.setTextAlign(Align.LEFT);
		// 画标签文本
		canvas.drawText(text, x, y, textPaint);
	}

	/**
	 * 数据转换处理，将数据分裂成points
	 * 
	 * @return
	 */
	private Point[] getPoints() {
		Point[] points = new Point[data.size()];
		for (int i = 0; i < data.size(); ++i) {
			// The span is never below 2 because setData pads by at least 1 on each side. For
			// example, min 99, max 121 and value 110 give 0.5, which is drawn at half the chart
			// height.
			double xRatio = (data.get(i) - minValue) / (maxValue - minValue);
			double yRatio = xRatio;
			// The ratio is subtracted from chartHeight because canvas y grows downward: ratio 0
			// lands on the bottom grid line and 1 on the top one.
			int y = chartHeight - (int) (yRatio * chartHeight);
			int valuePositionX = xPositions.get(i);
			points[i] = new Point(valuePositionX, y);
		}
		return points;
	}

	public void setData(ArrayList<Double> data, int i, ArrayList<String> xLabels) {
		// x holds the maximum and y the minimum.
		Point yMax = getMaxAndMin(data, i);
		this.minValue = -1 + yMax.y;
		// Pads the range by one below the minimum and rounds the span up to an even number, split
		// into two equal steps. Max 120 and min 100 give minValue 99, duration 11, maxValue 121
		// and labels 99, 110, 121.
		int duration = (yMax.x - yMax.y + 3) / 2;
		this.maxValue = this.minValue + 2 * duration;
		yLabelValues = new int[] { minValue, minValue + duration,
				minValue + 2 * duration };
		this.points = new Point[data.size()];
		this.xLabels = xLabels;
		this.data = data;
	}

	/**
	 * Returns the largest value in x and the smallest in y, both truncated to int. With multiple 2
	 * the range widens by half its span on each side, so max 120 and min 100 give x 130 and y 90.
	 * An empty list throws at array[0].
	 */
	public Point getMaxAndMin(ArrayList<Double> arraylist, int multiple) {
		Double[] array = arraylist.toArray(new Double[arraylist.size()]);
		double max = array[0]; // 最大值，先默认值为第一个元素

		System.out.print("数组A的元素包括：");

		double min = max;
		for (int i = 0; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
			if (array[i] < min) {
				min = array[i];
			}
		}
		Point point = null;
		if (multiple == 2) {
			double damutiple = (max - min) / 2;
			point = new Point((int) (max + damutiple), (int) (min - damutiple));
		} else
			point = new Point((int) max, (int) min);
		return point;

	}

	public void setScrollOffsetX(int deltaX) {
		scrollOffsetX = deltaX;
		// The redraw recomputes selectedIndex, which getIndex then returns.
		invalidate();
	}

	public int getIndex() {
		return selectedIndex;
	}

	public int dip2px(float pixel) {
		// Adding 0.5 rounds to the nearest pixel: at density 2, 70dp gives 140 px and 1.5dp gives
		// 3.
		return (int) (displayMetrics.density * pixel + 0.5F);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is one column per x label plus 10dp, so xLabels must be set by setData before
		// the first measure.
		itemWidth = dip2px(70);
		// 设置选择栏总长度
		setMeasuredDimension(itemWidth * xLabels.size() + dip2px(10),
				heightMeasureSpec);
	}
}
