/*
 * Shows the system-message conversation as a read-only chat screen, where the only action is
 * deleting a message. It reuses the base chat fragment's list and conversation, hides the input
 * menu and the title bar's right-hand layout, and acts as its own listener. A long press on a
 * message bubble opens a confirmation dialog, and confirming it removes that message and refreshes
 * the list.
 */
package com.android.yy.personal.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.yy.R;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class SystemMessageFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {
	
	private Dialog mDDialog;

    @Override
    protected void setUpView() {
        // The fragment registers itself as the listener before the base setup runs, so the
        // listener is already in place during that setup.
        setChatFragmentListener(this);
        super.setUpView();
        titleBar.setRightLayoutVisibility(View.GONE);
        titleBar.setTitle("系统消息");
    }

    @Override
    protected void initView() {
    	super.initView();
    	// With the input menu hidden, nothing can be sent from this screen.
    	inputMenu.setVisibility(View.GONE);
    }
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        
    }

    @Override
    public void onEnterToChatDetails() {
        
    }

    @Override
    public void onAvatarClick(String username) {
        
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    	// Each long press builds a new confirmation dialog, replacing the one held in mDDialog.
    	showDDialog();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        //扩展菜单点击事件
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //设置自定义chatrow提供者
        return null;
    }
    public void showDDialog(){
		mDDialog = new Dialog(getActivity(), R.style.CustomDialogTheme2);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.title_message_dailog, null);
		mDDialog.setContentView(v);
		// Touching outside does not close the dialog, so it only closes through the no or yes
		// buttons.
		mDDialog.setCanceledOnTouchOutside(false);
		mDDialog.show();
		
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView no = (TextView) v.findViewById(R.id.no);
		TextView yes = (TextView) v.findViewById(R.id.yes);
		
		title.setText("确定删除吗？");
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDDialog.dismiss();
				// Removes the message whose id is held in the inherited contextMenuMessage. The
				// list does not update until refreshUI runs on the next line.
				conversation.removeMessage(contextMenuMessage.getMsgId());
				refreshUI();
			}
		});
	}
    
    public void refreshUI() {
		messageList.refresh();
	}
}
