/*
 * Shows the saved user accounts, one row per entry in the given list. It marks the row whose
 * username equals the phone stored in SharedPreferencesUtil and hides the divider under the last
 * row. Each row's delete button posts an EventMessage on the default EventBus and deletes the user
 * through HealthSettingsLogic. When the deleted account is the stored one, it clears the stored
 * preferences, opens LoginActivity and finishes the host Activity. Rows are removed from the same
 * list object the caller passed in, so the caller's list shrinks too.
 */
package vellania.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.entity.UsersEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号管理适配器
 */

public class AccountAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Kept as an Activity rather than a plain Context because the delete handler calls finish() on
     * it after starting the login screen.
     */
    private Activity mContext = null;
    private List<UsersEntity> mUsersList = null;

    public AccountAdapter(Activity context, List<UsersEntity> usersList) {
        this.mContext = context;
        this.mUsersList = usersList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mUsersList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the UsersEntity, so callers needing the entity must read
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row view is inflated and its child views cached in an AccountHolder tag only when
        // convertView is null; recycled views reuse that holder.
        AccountHolder accountHolder = null;
        if (convertView == null) {
            accountHolder = new AccountHolder();
            convertView = mInflater.inflate(R.layout.activity_account_item, null);
            accountHolder.mTextUsername = (TextView) convertView.findViewById(R.id.username);
            accountHolder.mTextNick = (TextView) convertView.findViewById(R.id.nick);
            accountHolder.mBtnDelete = (TextView) convertView.findViewById(R.id.btnDelete);
            accountHolder.mAccountLine = (ImageView) convertView.findViewById(R.id.account_line);
            accountHolder.mCurrentUser = (ImageView) convertView.findViewById(R.id.current_user_index);
            convertView.setTag(accountHolder);
        }
        else{
            accountHolder = (AccountHolder) convertView.getTag();
        }

        final UsersEntity entity = mUsersList.get(position);
        accountHolder.mTextUsername.setText(entity.getUsername());
        accountHolder.mTextNick.setText(entity.getNick());

        // The divider shows under every row but the last: with 3 accounts, positions 0 and 1 get
        // the line and position 2 does not.
        if (position != getCount() - 1) {
            accountHolder.mAccountLine.setVisibility(View.VISIBLE);
        }
        else{
            accountHolder.mAccountLine.setVisibility(View.GONE);
        }

        // Read on every bind so the current-user marker follows whatever phone is stored at that
        // moment.
        String currentUsername = SharedPreferencesUtil.getInstance(mContext).getPhone();
        if (entity.getUsername().equals(currentUsername)) {
            accountHolder.mCurrentUser.setVisibility(View.VISIBLE);
        }
        else{
            accountHolder.mCurrentUser.setVisibility(View.GONE);
        }

        //删除账号
        accountHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventMessage<>(1004));

                //删除
                Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
                HealthSettingsLogic.delUser(mContext, entity.getId());
                //判断删除的是否是当前用户,如果是，则清空缓存用户，并跳转到登录页面
                if (SharedPreferencesUtil.getInstance(mContext).getPhone().equals(entity.getUsername())) {
                    // Cleared before LoginActivity starts, so the login screen opens with no
                    // cached user; the extra marks the launch as coming from this adapter.
                    SharedPreferencesUtil.getInstance(mContext).clear();
                    //跳转到登录页
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from","AccountAdapter");
                    mContext.startActivity(intent);
                    mContext.finish();
                }
                //移除当前行
                mUsersList.remove(position);
                AccountAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Cached child views stored as each row's tag, which spares repeated findViewById lookups.
     */
    public class AccountHolder {
        TextView mTextUsername;
        TextView mTextNick;
        TextView mBtnDelete;
        ImageView mAccountLine;
        ImageView mCurrentUser;
    }
}
