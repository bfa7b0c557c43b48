/*
 * Draws its text as lines it wraps itself instead of through the TextView layout. measureHeight
 * fills lines with the pieces of text that fit the padded width and returns a height, and the
 * measure, text-change and size-change callbacks all run it. onDraw paints the stored lines one
 * line height apart below the top padding, using the paint that measureHeight assigns, so a
 * measure must come before the first draw.
 */
package com.evvotia.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CTextView extends TextView {
	private Paint paint;
	private int wrapWidth = 0;
	private List<String> lines = new ArrayList<String>();
	
	/**
	 * True when the lowercased device model matches this pattern; onDraw then shifts each baseline
	 * by the font's mid-height offset.
	 */
	private boolean isSamsungShv = Build.MODEL.toLowerCase().matches("^shv-e3[3|0]0.");
	
	public CTextView(Context context) {
		super(context);
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Line heights are summed only when heightMeasureSpec is 0, which is what onMeasure passes;
	 * the other callers pass a size and use the call only to refresh lines.
	 */
	private int measureHeight(String text, int width, int heightMeasureSpec) {
		paint = getPaint();
		
		try {
			paint.setColor(getTextColors().getDefaultColor());
		} catch (Exception ex) {		
		}
		paint.setTextSize(getTextSize());
		
		int height = 0;
		int wrapCnt = 1;

		if ((this.getInputType()&InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			// Every character except line terminators becomes a bullet, so the wrapping follows
			// the masked text.
			text = text.replaceAll(".", "\u2022");
		} else {
			paint.setTypeface(Typeface.DEFAULT);
		}
		
		if(width > 0) {			
			lines.clear();
			while(true) {
				wrapWidth = width - getPaddingLeft() - getPaddingRight();
				// breakText gives how many leading characters fit in wrapWidth; it returns 0 when
				// the text is used up or nothing fits, which ends the loop.
				int p = paint.breakText(text, true, wrapWidth, null);
				if(p > 0) {
					lines.add(text.substring(0,p));
					text = text.substring(p); 
					if (heightMeasureSpec == 0) {
						height += this.getLineHeight();
					}
					wrapCnt++;
				} else {
					break;
				}				
			}
		}
		
		Rect rect = new Rect();
		this.getLineBounds(0, rect);
		
		// Example: three lines of line height 20 give 60 with wrapCnt 4, a first-line bound of 22
		// adds (22-20)*4 = 8, and the padding is added after that.
		if(rect.height() != 0 && height != 0) {
			// fontMatric에서 리턴한 라인 높이와 nn.nnf를 사용한 라인 높이는 약간 차이가 있을 수 있다.
			height += (rect.height() - this.getLineHeight()) * wrapCnt;
		} else {
			height += rect.height();
		}

		height += this.getPaddingTop() + this.getPaddingBottom();
		return height;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		int left = this.getPaddingLeft();
		int top = this.getPaddingTop();
		int lineHeight = this.getLineHeight();
		int textHeight = 0;
		
		this.getInputType();
		
		textHeight = (int)(paint.descent() + paint.ascent()) / 2;
		
		int startY = lineHeight + top;

		if(isSamsungShv) {
			//삼성단말에서 높이 버그가 있습니다.
			for (String line : lines) {
				canvas.drawText(line, left, startY+textHeight, this.getPaint());
				startY += this.getLineHeight();
			}	
		} else {
			for (String line : lines) {
				canvas.drawText(line, left, startY, this.getPaint());
				startY += this.getLineHeight();
			}
		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int suggestedMinimumWidth = MeasureSpec.getSize(widthMeasureSpec);
		int suggestedMinimumHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.getHeight();
		
		int wrappedHeight = measureHeight(this.getText().toString(), suggestedMinimumWidth, 0);
		// Keeps the smaller of the spec height and the wrapped height, or the wrapped height when
		// the spec is 0; a spec of 500 with 68 wrapped gives 68.
		if (suggestedMinimumHeight > wrappedHeight || suggestedMinimumHeight == 0) { //sizeHeight만큼 TextView의 높이를 잡고 레이아웃을 그림
			suggestedMinimumHeight = wrappedHeight;
		}

		setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		measureHeight(text.toString(), this.getWidth(), this.getHeight());
	}
	
	@Override 
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		if (w != oldw) { //이전 최소 Width와 변경된 최소 Width 가 다른가 체크
			measureHeight(this.getText().toString(), w, h);
		}
	}	
}
