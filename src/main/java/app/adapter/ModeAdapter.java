/*
 * Shows the name of each ResolutionItem as one text row in a list widget. getView reuses a
 * recycled row through the ViewHolder stored in its tag, so inflating the layout and calling
 * findViewById happen only for new rows. The list given to the constructor is held as passed and
 * read on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.ResolutionItem;

import com.zq.ysyk.R;

import java.util.List;

public class ModeAdapter extends BaseAdapter {

    public Context context;

    public List<ResolutionItem> items;


    public ModeAdapter(Context context, List<ResolutionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null convertView was inflated by this method earlier, so its tag already holds a
        // ViewHolder with the text view filled in.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_textview, null);
            holder.text = convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        }
        // position indexes straight into items, so it must stay below getCount(), which is the
        // list size.
        holder.text.setText(items.get(position).getName());
        return convertView;
    }


    public static class ViewHolder {
        public TextView text;
    }
}
