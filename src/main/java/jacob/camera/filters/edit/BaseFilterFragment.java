/*
 * Base for filter fragments that keeps the context and editor passed in, for subclasses to use.
 */
package jacob.camera.filters.edit;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;

@SuppressLint("NewApi")
public abstract class BaseFilterFragment extends Fragment {
	public BaseFilterFragment(Context context, com.seu.magicfilter.a.b editor) {
		this.editor = editor;
		this.context = context;
	}

	protected Context context;
	protected com.seu.magicfilter.a.b editor;
}
