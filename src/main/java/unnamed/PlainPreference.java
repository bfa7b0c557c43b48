package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * プレーンな設定項目です。
 */
public class PlainPreference extends BasePreference {
	/**
	 * 新しく {@link PlainPreference} オブジェクトを構築します。
	 * @param context コンテキスト。
	 * @param attributes 属性群。
	 */
	public PlainPreference(final Context context, final Bundle attributes) {
		super(context, attributes);

		// Fixed layout ID for plain rows; adapters check for this type to show or hide the
		// expander indicator.
		layoutId = 2130903096;
	}

	@Override
	public final View getView(final View convertView, final Context context) {
		return super.getView(convertView, context);
	}
}
