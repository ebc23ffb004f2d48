/*
 * Builds an editable profile form from a UserInfo's field configurations and submits the edits.
 * init stores the host activity and calls drawViews, which adds a row for each recognised config
 * and records hidden fields' defaults in defaultParam. The update button stays hidden until a draw
 * finishes with at least one config. Clicking it runs verify over the rows; commitUpdate then
 * merges getInputFields with defaultParam and sends them through PersonalInfoBo.
 * UpdateInfoCallBack re-enables the button and then either finishes the activity or shows a
 * failure toast.
 */
package cn.welravia.contacts.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.bo.PersonalInfoBo;
import cn.welravia.contacts.custom.ViewFactory;
import cn.welravia.contacts.custom.entity.UserInfo;
import cn.welravia.contacts.custom.entity.ViewConfig;
import cn.welravia.contacts.custom.enums.ViewType;
import cn.welravia.contacts.datamgr.UpdateContactMgr;
import cn.welravia.contacts.tools.ContactTools;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoLayout extends LinearLayout implements View.OnClickListener{

    private View mMainLayout;
    private LayoutInflater mInflater;
    private LinearLayout mViewsLayer;
    private View mYes;
    private UserInfo mUserInfo;
    private Activity mActivity;
    private PersonalInfoBo mBo;

    public UserInfoLayout(Context context) {
        this(context,null);
    }

    /**
     * Inflates the container layout and looks up the update button and the row container. The
     * button starts GONE, so it cannot be clicked before drawViews completes.
     */
    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainLayout = mInflater.inflate(R.layout.contact_widget_updateinfo, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mMainLayout,params);

        mYes = findViewById(R.id.contact_update_btn);
        mYes.setOnClickListener(this);
        mYes.setVisibility(View.GONE);
        mViewsLayer = (LinearLayout)findViewById(R.id.contact_info_views_layer);
    }


    /**
     * A null userInfo skips drawing and leaves any earlier mUserInfo in place, but the activity is
     * still replaced.
     */
    public void init(UserInfo userInfo,Activity activity){
        mActivity = activity;
        if(userInfo!=null){
            mUserInfo = userInfo;
            this.drawViews();
        }
    }

    /**
     * 根据业务返回的用户信息绘制组件
     */
    public void drawViews(){
        //获取字段配置
        List<ViewConfig> list = mUserInfo.getResultInfo();
        // Returning here happens before the button is made visible, so a form with no configs
        // cannot be submitted.
        if(list == null || list.size()==0)return;

        //不显示的字段以默认值随输入一并提交给后台
        defaultParam.clear();

        // This one params instance is shared by every row: full width, content height and a 10 px
        // top margin.
        LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsItem.topMargin = 10;

        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsView.gravity = Gravity.CENTER_VERTICAL;
        // Configs whose input type ViewType.getViewType does not map, or for which the factory
        // returns null, produce no row at all.
        for(int i=0,len=list.size();i<len;i++){
            ViewConfig config = list.get(i);
            ViewType type = ViewType.getViewType(config.getInputType());
            if(type!=null ){
                View v = ViewFactory.createView(getContext(), type);
                LinearLayout itemLayer = (LinearLayout) mInflater.inflate(R.layout.contact_widget_item_userinfo, null);
                TextView inputTitle = (TextView) itemLayer.findViewById(R.id.contact_edit_input_title);
                TextView defaultText = (TextView) itemLayer.findViewById(R.id.contact_edit_text);
                itemLayer.setLayoutParams(paramsItem);
                if (v != null) {
                    if(v instanceof UserInfoViewBinder){
                        UserInfoViewBinder binder = (UserInfoViewBinder)v;

                        if (!StringUtil.isEmpty(config.getQueryPlaceholder())) { //当服务端下发的数据含有placeholder时，使用它
                            binder.setMyHint(config.getQueryPlaceholder());
                        } else { //没有时使用queryInputTitle
                            binder.setMyHint(config.getQueryInputTitle());
                        }

                        // Focus is requested on the view built from list index 0, whether or not
                        // that entry ends up shown.
                        if(i==0){
                            binder.setMyFocus(true);
                        }

                        // Read-only fields show their default in the row's text view; their input
                        // view is never attached to the row further down.
                        if (config.isEditable()) {
                            v.setBackgroundResource(R.drawable.contact_list_selector);
                        } else {
                            defaultText.setVisibility(View.VISIBLE);
                            defaultText.setText(config.getQueryDefault());
                            v.setBackgroundResource(R.drawable.contact_detail_info_bg_pressed);
                        }
                        
                        // Hidden fields are never added to the views layer, so this default is the
                        // only value submitted for them.
                        if(!config.isShow()){
                            defaultParam.put(config.getFieldName(), config.getQueryDefault());
                        }

                        inputTitle.setText(config.getQueryInputTitle());
                        binder.setEnabled(config.isEditable());
                        binder.setViewType(type);
                        binder.setFieldName(config.getFieldName());
                        binder.setMustInput(config.isMustInput());
                        binder.setViewTitle(config.getQueryInputTitle());
                        binder.setDefaultValue(config.getQueryDefault());
                        binder.setMyTextSize(16);
                        binder.setMyTextColor(this.getContext().getResources().getColor(R.color.gray_b4b4b4));
                        binder.setMyHintTextColor(this.getContext().getResources().getColor(R.color.gray_b4b4b4));
                    }
                    // TextView-based views get the selectable background even when read-only,
                    // replacing the pressed background set above.
                    if (v instanceof TextView) {
                        v.setBackgroundResource(R.drawable.contact_list_selector);
                    }

                    v.setLayoutParams(paramsView);
                    if (!config.isEditable()) {
                        itemLayer.setBackgroundResource(R.drawable.contact_detail_info_bg_pressed);
                    }
                    // Only shown rows are attached. A read-only row holds just its title and
                    // default text, so verify and getInputFields never reach its binder. For
                    // example, show=true with editable=false yields a visible row and submits
                    // nothing for it.
                    if (config.isShow()) {
                        if (config.isEditable()) {
                            itemLayer.addView(v);
                        }
                        mViewsLayer.addView(itemLayer);
                    }
                }
            }
        }
        
        mYes.setVisibility(View.VISIBLE);
    }

    /**
     * Maps field name to default value for hidden configs; commitUpdate merges it into every
     * submission.
     */
    private Map<String, String> defaultParam = new HashMap<String,String>();

    /**
     * Defaults are put after the inputs, so a hidden field's default wins if a visible binder uses
     * the same field name. The button is disabled before sending and is re-enabled only in
     * UpdateInfoCallBack.call, which blocks a second submit while the request is pending.
     */
    private void commitUpdate(){
        Map<String, String> param = getInputFields();
        if(param==null){
            param = new HashMap<String,String>();
        }
        if(defaultParam!=null&&defaultParam.size()>0){
            param.putAll(defaultParam);
        }
        mYes.setEnabled(false);
        mBo = new PersonalInfoBo(mActivity,new UpdateInfoCallBack());
        mBo.updateInfo(mActivity,param);
    }

    @Override
    public void onClick(View v) {
        // Only the update button submits, and only after verify returns true.
        if(v.getId()==R.id.contact_update_btn){
            if(verify())commitUpdate();
        }
    }


    /**
     * Every child of mViewsLayer must be a LinearLayout row, as drawViews adds. Rows are walked in
     * order and the walk stops at the first failing binder, so one error shows at a time; optional
     * empty fields are skipped. For example, an optional empty row followed by a mobile row
     * holding "123" returns false at the mobile row.
     */
    public boolean verify(){
        int count = mViewsLayer.getChildCount();
        for(int i=0;i<count;i++){
            LinearLayout v = (LinearLayout)mViewsLayer.getChildAt(i);
            int size = v.getChildCount();
            for(int j=0;j<size;j++){
                View view = v.getChildAt(j);
                if(view instanceof  UserInfoViewBinder){
                    UserInfoViewBinder binder = (UserInfoViewBinder)view;
                    if(binder.mustInput()&&binder.isEmpty()){
                        binder.verifyFail();
                        return false;
                    }
                    else if(!binder.isEmpty()){

                        //手机类型控制格式(数字和长度)，需手动验证
                        if(binder.getViewType()==ViewType.TEXT_MOBILE&&binder.verifyFail(binder.getValue()))return false;

                        //Email类型不可控制格式
                        if(binder.getViewType()==ViewType.TEXT_EMAIL&&!ContactTools.checkEmail(binder.getValue())){
                            // checkEmail has already rejected the value, so this call serves only
                            // to display the error, and its return value is ignored.
                            binder.verifyFail(binder.getValue());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Collects fieldName to current value from each binder in the attached rows; a repeated field
     * name keeps the later row's value. Returns an empty map, never null, when there are no rows.
     */
    private Map<String, String> getInputFields(){
        int count = mViewsLayer.getChildCount();
        Map<String, String> param = new HashMap<String,String>();
        for(int i=0;i<count;i++){
            LinearLayout v = (LinearLayout)mViewsLayer.getChildAt(i);
            int size = v.getChildCount();
            for(int j=0;j<size;j++){
                View view = v.getChildAt(j);
                if(view instanceof  UserInfoViewBinder){
                    UserInfoViewBinder binder = (UserInfoViewBinder)view;
                    param.put(binder.getFieldName(), binder.getValue());
                }
            }
        }
        return param;
    }
    
    /**
     * Receives the outcome of the update request started in commitUpdate.
     */
    class UpdateInfoCallBack implements HttpCallBack<BaseResp>{

        @Override
        public void onNetWorkError() {
            // A network error goes through the normal response path with a fresh BaseResp so the
            // button is re-enabled; BaseResp.isSuccess decides which branch follows.
            call(new BaseResp());
        }

        @Override
        public void progress(Object... values) {

        }

        @Override
        public void call(BaseResp resp) {
            mYes.setEnabled(true);
            // On success, contacts are flagged for update and notifyDataSetChanged is called, then
            // a toast shows and the activity closes. On failure, the flag is cleared and the form
            // stays open for another attempt.
            if(resp.isSuccess()){
                UpdateContactMgr.getInstance().setUpdateContacts(true);
                UpdateContactMgr.getInstance().notifyDataSetChanged();
                CommonUtils.showToast(mActivity, R.string.contact_edit_success, Toast.LENGTH_SHORT);
                mActivity.finish();
            }
            else{
                UpdateContactMgr.getInstance().setUpdateContacts(false);
                CommonUtils.showToast(mActivity, R.string.contact_edit_fail, Toast.LENGTH_SHORT);
            }
        }

    }

}
