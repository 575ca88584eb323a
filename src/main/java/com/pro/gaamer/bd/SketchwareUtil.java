/*
 * Toast helpers. showMessage shows plain text for the short duration. CustomToast builds its own
 * TextView with the given colour, size and rounded background, and shows it at the requested
 * gravity.
 */
package com.pro.gaamer.bd;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class SketchwareUtil {

	public static final int CENTER = Gravity.CENTER;

	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}

	public static void CustomToast(Context _context, String _message, int _textColor, int _textSize, int _bgColor, int _radius, int _gravity) {
		TextView _view = new TextView(_context);
		_view.setText(_message);
		_view.setTextColor(_textColor);
		_view.setTextSize(_textSize);
		_view.setPadding(32, 16, 32, 16);
		GradientDrawable _bg = new GradientDrawable();
		_bg.setColor(_bgColor);
		// The radius is in dp and is scaled by screen density, so 8 on a density-2 screen gives 16
		// pixels. The padding above is in raw pixels.
		_bg.setCornerRadius(_radius * _context.getResources().getDisplayMetrics().density);
		_view.setBackground(_bg);
		Toast _toast = new Toast(_context);
		_toast.setDuration(Toast.LENGTH_SHORT);
		_toast.setView(_view);
		_toast.setGravity(_gravity, 0, 0);
		_toast.show();
	}
}
