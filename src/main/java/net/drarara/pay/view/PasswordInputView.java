/*
 * EditText drawn as a row of password cells: a rounded border, vertical dividers that split the
 * width into passwordLength cells, and a filled dot in each cell that holds a character. Colours
 * and sizes come from the NCPPaySDKPasswordInputView styled attributes, resolved by name through
 * ResourceUtil, with sp-based defaults. onTextChanged records the text length and invalidates the
 * view, and onDraw uses that count to decide how many dots to draw. onDraw never calls super, so
 * the typed characters themselves are not rendered.
 */
package net.drarara.pay.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import util.ResourceUtil;

public class PasswordInputView extends EditText
{
	private int borderColor;
	private int passwordColor;
	private float borderWidth;
	private float borderRadius;
	private float passwordWidth;
	private float passwordRadius;
	private int passwordLength;

	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int textLength;
	private final int bezelInset = 2;
	private final int bezelRadius = 2;

	public PasswordInputView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		Resources localResources = getResources();
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		// These defaults are in scaled pixels, so they follow the user's font scale.
		int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5.0F, localDisplayMetrics);
		int j = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3.0F, localDisplayMetrics);
		// Six cells are used when the attribute is not set.
		int k = 6;
		int l = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.0F, localDisplayMetrics);
		int i1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3.0F, localDisplayMetrics);

		Resources.Theme localTheme = paramContext.getTheme();
		int[] arrayOfInt = ResourceUtil.getStyleableArray(paramContext, "NCPPaySDKPasswordInputView");
		TypedArray localTypedArray = localTheme.obtainStyledAttributes(paramAttributeSet, arrayOfInt, 0, 0);
		try
		{
			// -3355444 is 0xFFCCCCCC, an opaque light grey. It is the default for both the border
			// and the dot colour.
			this.borderColor = localTypedArray.getColor(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKBorderColor"), -3355444);

			this.borderWidth = localTypedArray.getDimension(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKBorderWidth"), i);
			this.borderRadius = localTypedArray.getDimension(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKBorderRadius"), j);
			this.passwordLength = localTypedArray.getInt(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKPasswordLength"), k);
			this.passwordColor = localTypedArray.getColor(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKPasswordColor"), -3355444);

			this.passwordWidth = localTypedArray.getDimension(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKPasswordWidth"), l);
			this.passwordRadius = localTypedArray.getDimension(ResourceUtil.getStyleableIndex(paramContext, "NCPPaySDKPasswordInputView_paySDKPasswordRadius"), i1);
		}
		finally
		{
			// Recycling happens in finally, so the TypedArray is released even if an index lookup
			// throws.
			localTypedArray.recycle();
		}
		this.borderPaint.setStrokeWidth(this.borderWidth);
		this.borderPaint.setColor(this.borderColor);

		this.fillPaint.setStrokeWidth(this.passwordWidth);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(this.passwordColor);
	}

	protected void onDraw(Canvas paramCanvas)
	{
		int i = getWidth();
		int j = getHeight();
		System.out.println("lpp--------------------555");
		RectF localRectF1 = new RectF(0.0F, 0.0F, i, j);

		// Colour and width are set again on every draw because the divider loop below leaves
		// borderPaint at 2 px and borderColor.
		this.borderPaint.setColor(this.borderColor);
		this.borderPaint.setStrokeWidth(this.borderWidth);
		paramCanvas.drawRoundRect(localRectF1, this.borderRadius, this.borderRadius, this.borderPaint);

		// borderPaint keeps Paint's default FILL style. The first rect therefore paints the whole
		// view in borderColor, and this white rect inset by 2 px covers the interior, leaving a 2
		// px border.
		RectF localRectF2 = new RectF(2 + localRectF1.left, 2 + localRectF1.top, localRectF1.right - 2, localRectF1.bottom - 2);

		this.borderPaint.setColor(-1);
		paramCanvas.drawRoundRect(localRectF2, this.borderRadius, this.borderRadius, this.borderPaint);

		this.borderPaint.setColor(this.borderColor);
		this.borderPaint.setStrokeWidth(2.0F);
		// Dividers sit at k*width/passwordLength for k from 1 to passwordLength-1, using integer
		// division. With a width of 600 and 6 cells they fall at x = 100, 200, 300, 400 and 500.
		for (int k = 1; k < this.passwordLength; k++)
		{
			float f1 = k * i / this.passwordLength;
			paramCanvas.drawLine(f1, 0.0F, f1, j, this.borderPaint);
		}
		float f2 = j / 2;
		// l is half a cell width, which centres each dot in its cell. With a width of 600 and 6
		// cells, dot i1 sits at x = i1*100 + 50 and y = height/2. passwordLength must be positive,
		// because 0 makes this division throw ArithmeticException.
		int l = i / this.passwordLength / 2;
		for (int i1 = 0; i1 < this.textLength; i1++)
		{
			float f3 = i1 * i / this.passwordLength + l;
			// passwordWidth serves as the circle radius here.
			paramCanvas.drawCircle(f3, f2, this.passwordWidth, this.fillPaint);
		}
	}

	protected void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int n)
	{
		super.onTextChanged(paramCharSequence, paramInt1, paramInt2, n);
		// Only the length is kept. The characters themselves never reach onDraw.
		this.textLength = paramCharSequence.toString().length();
		// invalidate schedules onDraw, so the dot count follows every edit.
		invalidate();
	}
}
