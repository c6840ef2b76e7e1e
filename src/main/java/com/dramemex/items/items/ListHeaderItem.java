/*
 * Renders a Wiselist as a header row with its name, author and image, plus email and Telegram
 * buttons that appear only when the list has that contact. The data comes from the inherited mList
 * field, and the image from the inherited loadImage.
 */
package com.dramemex.items.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramemex.R;
import com.dramemex.items.items.bases.BaseListHeaderItem;
import com.dramemex.models.Wiselist;

import java.util.List;

public class ListHeaderItem extends BaseListHeaderItem<Wiselist, ListHeaderItem.ViewHolder>
{
	public ListHeaderItem(@NonNull Wiselist wiselist)
	{
		super(wiselist);
	}

	@NonNull
	private String formatAuthor(@NonNull Context context)
	{
		String author = mList.author;
		// Unlike WiselistItem, the author is shown bare, with no author template; a null or empty
		// author falls back to the anonymous string.
		return TextUtils.isEmpty(author) ? context.getString(R.string.anonymous) : author;
	}

	private void setVisible(@NonNull View view, boolean visible)
	{
		// Both states are set explicitly, so a recycled holder never keeps a button left visible
		// by an earlier binding; GONE leaves no space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads)
	{
		super.bindView(holder, payloads);

		Context context = holder.itemView.getContext();

		holder.textAuthor.setText(formatAuthor(context));
		holder.textName.setText(mList.name);

		// hasContact controls the email button and hasTelegram the Telegram button, each on its
		// own.
		setVisible(holder.buttonEmail, mList.hasContact());
		setVisible(holder.buttonTelegram, mList.hasTelegram());

		loadImage(holder.imageView);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_list_header;
	}

	@NonNull
	@Override
	public ViewHolder getViewHolder(@NonNull View view)
	{
		return new ViewHolder(view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.buttonEmail)
		public View buttonEmail;

		@BindView(R.id.buttonTelegram)
		public View buttonTelegram;

		@BindView(R.id.image)
		public ImageView imageView;

		@BindView(R.id.author)
		public TextView textAuthor;

		@BindView(R.id.name)
		public TextView textName;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}
}
