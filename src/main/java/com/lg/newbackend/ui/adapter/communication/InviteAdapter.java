/*
 * Adapts a list of children to rows that show each child's name, avatar, an optional strip of
 * parent-code chips and an invite button. getView reads a child's parent codes and uses
 * PropertyUtil.isCn() to decide whether the chips are drawn and whether the button shows. Taps on
 * the button go to a ContactPresenter that is stored separately through setPresenter; until then
 * taps do nothing. Two private network helpers, parentUnBind and resetSend, use the host
 * ContactsActivity's progress dialog and toasts. parentUnBind reports a successful unbind back
 * through the EditChildCallBack.
 */
package com.lg.newbackend.ui.adapter.communication;

import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.learninggenie.publicmodel.base.BaseObserver;
import com.learninggenie.publicmodel.utils.RxSchedulers;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.http.HttpFactory;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.apis.ResendParentReq;
import com.lg.newbackend.support.apis.ResendParentRes;
import com.lg.newbackend.support.communication.presenter.ContactPresenter;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.communication.ContactsActivity;
import com.lg.newbackend.ui.view.students.InviteParentPopu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteAdapter extends BaseAdapter {

	/**
	 * Rows shown by the list. The constructor and setData store the caller's list reference, so
	 * changes to that list appear after the next notifyDataSetChanged.
	 */
	private List<ChildBean> inviteList;
	private DisplayImageOptions options;
	/**
	 * Stays null until setPresenter is called. The click handler checks for null, so taps made
	 * before then are ignored.
	 */
	private ContactPresenter presenter;
	private ContactsActivity fragment;
	/**
	 * Receives removeParents after a successful unbind in parentUnBind, so the caller can update
	 * its own data.
	 */
	private InviteParentPopu.EditChildCallBack mChildCallBack;

	public InviteAdapter(ContactsActivity fragment, ArrayList<ChildBean> imageList, InviteParentPopu.EditChildCallBack childcallback) {
		this.inviteList = imageList;
		this.fragment = fragment;
		this.options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
		this.mChildCallBack = childcallback;
	}

	@Override
	public int getCount() {
		return inviteList.size();
	}

	@Override
	public Object getItem(int position) {
		return inviteList.get(position);
	}

	@Override
    public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// The child is read before the row is recycled or inflated, so the click listener created
		// below holds this position's child and not the one a reused row showed before.
		final ChildBean bean = inviteList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(fragment).inflate(R.layout.communication_invite_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.avatar);
			holder.invite_parent = (TextView) view.findViewById(R.id.invite_parent);
			holder.invite_parent_button = (ImageView) view.findViewById(R.id.invite_parent_button);
			holder.parent_code_layout = (LinearLayout) view.findViewById(R.id.parent_code_layout);
			// The holder is kept in the tag so that recycled rows skip the findViewById lookups.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.invite_parent.setText(bean.getChildName());
		ImageLoaderUtil.getImageLoader().displayImage(bean.getChildAvatar(), holder.imageView, options);

		// This list must not be null, because size() is called on it below with no check.
		List<ParentCodeBean> parentCodes = bean.getParentCodes();
		// When isCn() is true, the chip layout stays invisible and the invite button stays
		// visible, whatever the number of codes. Old chips are removed only when the list is
		// non-empty.
		if (PropertyUtil.isCn()) {
			if (parentCodes.size() > 0) {
				holder.parent_code_layout.setVisibility(View.INVISIBLE);
				holder.parent_code_layout.removeAllViews();
			} else
				holder.parent_code_layout.setVisibility(View.INVISIBLE);

			if (parentCodes.size() >= 4)
				holder.invite_parent_button.setVisibility(View.VISIBLE);
			else
				holder.invite_parent_button.setVisibility(View.VISIBLE);
		} else {
			// Recycled rows still hold the previous child's chips, so the layout is cleared before
			// the chips are rebuilt. Without removeAllViews, chips would pile up row after row.
			if (parentCodes.size() > 0) {
				holder.parent_code_layout.setVisibility(View.VISIBLE);
				holder.parent_code_layout.removeAllViews();
				initParentCodeView(holder.parent_code_layout, parentCodes);
			} else
				holder.parent_code_layout.setVisibility(View.GONE);

			// The button hides once the chip cap is reached. For example, 4 codes give GONE and 3
			// codes give VISIBLE.
			if (parentCodes.size() >= 4)
				holder.invite_parent_button.setVisibility(View.GONE);
			else
				holder.invite_parent_button.setVisibility(View.VISIBLE);
		}

		// A new listener is set on every bind and replaces the one left on a recycled row, so the
		// tap acts on the child bound now.
		holder.invite_parent_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isCn() is true, the presenter overload that also takes the activity is
				// used; otherwise only the child is passed.
				if (presenter != null) {
					if (PropertyUtil.isCn())
						presenter.inviteParent(fragment, bean);
					else
						presenter.inviteParent(bean);
				}
			}
		});

		return view;
	}

	/**
	 * Builds the same chip strip as the two-argument variant but puts each parent's email on the
	 * chip instead of the code.
	 */
	private void initParentCodeView(LinearLayout parent_code_layout, List<ParentCodeBean> parentCodes, final ChildBean bean) {
		// At most four chips are built. For example, six codes give four chips and two codes give
		// two.
		int len = parentCodes.size() > 4 ? 4 : parentCodes.size();
		TextView textView;
		LayoutParams params;
		for (int i = 0; i < len; i++) {
			final ParentCodeBean parentCode = parentCodes.get(i);
			textView = new TextView(fragment);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The left margin spaces the chips apart in the horizontal layout.
			params.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.activity_padding);
			textView.setLayoutParams(params);
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundResource(R.drawable.communication_parent_name_shape);
			textView.setText(parentCode.getEmail());
			// One line with an end ellipsis keeps long emails from widening the chip or wrapping
			// onto a second line.
			textView.setLines(1);
			textView.setEllipsize(TruncateAt.END);


			parent_code_layout.addView(textView);
		}
	}

	/**
	 * Shows the progress dialog, then sends the parent's email and phone number to the
	 * parentUnbind endpoint asynchronously through Retrofit.
	 */
	private void parentUnBind(final ParentCodeBean parentCode, final ChildBean bean) {
		fragment.showDialog();
		ChildApi api = RetrofitBase.retrofit().create(ChildApi.class);
		Call<String> mCall = api.parentUnbind(parentCode.getEmail(), parentCode.getPhoneNumber());
		mCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> mResBean) {
				// Only an exact 200 counts as success. Any other status, even another 2xx, goes to
				// the error branch.
				if (mResBean.code() == 200) {
					fragment.dismissProcessDialog();
					mChildCallBack.removeParents(parentCode, bean);
					ToastShowHelper.showToast(fragment.getString(R.string.dialog_content_unbind_cond), true, false);
				} else {
					try {
						// A missing error body becomes an empty message. Reading the body can
						// throw IOException, which is caught below.
						String error = mResBean.errorBody() != null ? mResBean.errorBody().string() : "";
						ToastShowHelper.showSourceErrorToast(fragment,mResBean.code(), error);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				fragment.dismissProcessDialog();
				String errorInfo = t.getMessage();
				// A message that is null or only one character long is replaced by the generic
				// network-unavailable string.
				if (errorInfo != null && errorInfo.length() > 1)
					ToastShowHelper.showToast(t.getMessage(), true, false);
				else
					ToastShowHelper.showToast(R.string.network_unavailable, true, false);
			}
		});
	}

	/**
	 * Caches the four child views of an inflated row so they are looked up only once per row.
	 */
	private static class ViewHolder {
		LinearLayout parent_code_layout;
		ImageView invite_parent_button;
		TextView invite_parent;
		ImageView imageView;
	}

	/**
	 * The variant that getView uses. It labels each chip with the parent's code, capped at four
	 * chips like the email variant.
	 */
	private void initParentCodeView(LinearLayout parent_code_layout, List<ParentCodeBean> parentCodes) {
		int len = parentCodes.size() > 4 ? 4 : parentCodes.size();
		TextView textView;
		LayoutParams params;
		for (int i = 0; i < len; i++) {
			final ParentCodeBean parentCode = parentCodes.get(i);
			textView = new TextView(fragment);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.activity_padding);
			textView.setLayoutParams(params);
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundResource(R.drawable.communication_parent_name_shape);
			textView.setText(parentCode.getCode());
			textView.setLines(1);
			textView.setEllipsize(TruncateAt.END);


			parent_code_layout.addView(textView);
		}
	}

	/**
	 * Swaps in a new backing list and redraws at once.
	 */
	public void setData(List<ChildBean> imageList) {
		this.inviteList = imageList;
		notifyDataSetChanged();
	}

	public ContactPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(ContactPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Sends a resend request that holds a single invitation entry for this child, and shows the
	 * progress dialog until a result arrives.
	 */
	private void resetSend(ParentCodeBean parentCode, ChildBean childBean) {
		fragment.showDialog();
		final ResendParentReq.ParentInvitationsBean bean1 = new ResendParentReq.ParentInvitationsBean();
		bean1.setStudentId(childBean.getChildId());
		bean1.setPhoneNumber(parentCode.getEmail());
		ArrayList<ResendParentReq.ParentInvitationsBean> list = new ArrayList<>();
		list.add(bean1);
		ResendParentReq req = new ResendParentReq();
		req.setParentInvitations(list);
		HttpFactory.getInstance().initHttp(ChildApi.class).resendParentsSMS(req).compose(RxSchedulers.compose())
				.subscribe(
						new BaseObserver<ResendParentRes>() {
							@Override
							protected void onHandleSuccess(ResendParentRes response) {
								fragment.dismissProcessDialog();
								ToastShowHelper.showToast(fragment.getString(R.string.dialog_content_cond_snedto), true, false);
							}

							@Override
							protected void onHandleError(String message) {
								// The message is dereferenced here, so it must not be null.
								// Messages of zero or one character fall back to the
								// network-unavailable string.
								fragment.dismissProcessDialog();
								if (message.length() > 1)
									ToastShowHelper.showToast(message, true, false);
								else
									ToastShowHelper.showToast(R.string.network_unavailable, true, false);
							}
						}
				);
	}
}
