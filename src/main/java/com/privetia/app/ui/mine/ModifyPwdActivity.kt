/*
 * Lets a signed-in user set a new password: two fields with show/hide toggles, text watchers that
 * recolour hints, underlines and the save button on every edit, and a save handler that validates
 * the pair and hands it to the view model. When the view model's changePwdData emits a non-null
 * value, the stored login data is wiped, the form is reset, shouldFinish is set and a login/signup
 * bottom sheet is shown. Dismissing that sheet calls onResume directly, which sees shouldFinish
 * and finishes the activity, so the flag has to be set before the sheet appears.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActivityModifyPwdBinding
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.UserInfoViewModel

/**
 * 修改密码界面
 */
class ModifyPwdActivity :BaseVMActivity<UserInfoViewModel, ActivityModifyPwdBinding>(){

    // 密码是否可见的状态変数
    private var passwordVisible = true

    // 二次输入密码是否可见的状态変数
    private var reEnterPasswordVisible = true
    //密码
    private var password=""
    //再次输入密码
    private var rePassword=""

    //是否需要退出当前界面
    private var shouldFinish = false



    /**
     * Starts this screen from any context; a null context returns early and starts nothing.
     */
    companion object{
        fun startActivity(mContext: Context?){
            if (mContext == null) return
            val intent = Intent(mContext,ModifyPwdActivity::class.java)
            mContext?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Runs both on a normal lifecycle resume and when the sheet's dismiss listener calls it
     * directly; after a successful change it closes the screen once and clears the flag, so a
     * later resume does not finish again.
     */
    override fun onResume() {
        super.onResume()
        // 如果标识为 true，退出当前界面
        if (shouldFinish) {
            finish()
            // 重置标识，以便后续使用
            shouldFinish = false
        }
    }

    /**
     * Inflates the binding and stores it in mBinding before returning its root; every listener and
     * observer below reads mBinding, so this must have run before they do.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityModifyPwdBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The title bar of the base root view is hidden; the layout has its own back button,
        // ivBack.
        mRootView.hideTitleBar()
    }

    override fun setListener() {
        super.setListener()
        mBinding.ivBack.setOnClickListener {
            // 返回上一界面
            onBackPressed()
        }

        //点击其他地方收起键盘
        mBinding.cl.setOnClickListener {
            // 收起键盘
            mBinding.etPassword.hideKeyboard()
            // Both fields are asked to hide the keyboard because either one may hold focus; each
            // call uses that field's window token.
            mBinding.etReEnterPassword.hideKeyboard()
        }

        // 处理眼睛按钮的点击事件
        mBinding.ivEye.setOnClickListener {
            // passwordVisible starts as true, so the first tap hides the text; each tap flips the
            // flag, the icon and the input type together, and the cursor is then put back at the
            // end.
            if (passwordVisible) {
                // 切换为隐藏密码
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_close)  // 闭眼图标
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD  // 设置输入类型为密码类型
                passwordVisible=false
            } else {
                // 切换为显示密码
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_open)  // 睁眼图标
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT   // 设置输入类型为普通文本
                passwordVisible=true
            }
            // 使光标移动到最后
            mBinding.etPassword.setSelection(mBinding.etPassword.text.length)
        }

        //处理再次输入密码按钮的点击
        mBinding.ivEyeReEnter.setOnClickListener {

            // Same toggle as above for the confirmation field, tracked separately in
            // reEnterPasswordVisible.
            if (reEnterPasswordVisible) {
                // 切换为隐藏密码
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)  // 闭眼图标
                mBinding.etReEnterPassword.inputType =  InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD   // 设置输入类型为密码类型
                reEnterPasswordVisible=false
            } else {
                // 切换为显示密码
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)  // 睁眼图标
                mBinding.etReEnterPassword.inputType = InputType.TYPE_CLASS_TEXT // 设置输入类型为普通文本
                reEnterPasswordVisible=true
            }
            // 使光标移动到最后
            mBinding.etReEnterPassword.setSelection(mBinding.etReEnterPassword.text.length)
        }

        mBinding.etPassword.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 在文本更改之前被调用
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 在文本更改时被调用
            }

            // Recolours on every edit in three passes: a length check against 8..25 characters, a
            // pattern check for the hint text, then a combined check that overrides the first pass
            // when either rule fails. Example: "abcdefgh" has length 8, so pass one paints the
            // hint and underline in the correct colour, but with no digit the regex fails, and
            // pass three resets the underline and tint to the hint colour and greys the save
            // button.
            override fun afterTextChanged(s: Editable?) {

                // The two lookaheads require at least one ASCII letter and one digit anywhere in
                // the text; .+ rejects the empty string.
                val regex = Regex("^(?=.*[a-zA-Z])(?=.*\\d).+$")

                val numberOfCharacters=mBinding.etPassword.text.toString().length
                    // Empty text has length 0 and so falls to the isEmpty branch; lengths 1 to 7
                    // or above 25 take the last branch.
                    if (numberOfCharacters in 8..25) {

                        mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                        mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                        mBinding.etPassword.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@ModifyPwdActivity, R.color.tv_password_info_correct_color // 你的正确颜色
                            )
                        )

                    }else if(mBinding.etPassword.text.toString().isEmpty()){

                        mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))
                        mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                        mBinding.etPassword.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@ModifyPwdActivity,
                                R.color.edittext_hint_color
                            )
                        )

                    } else  {

                        mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_color))
                        mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_color)) // 字符数不足
                        mBinding.etPassword.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@ModifyPwdActivity,
                                R.color.tv_password_info_color// 你的错误颜色
                            )
                        )
                    }


                // 检查并设置字符格式颜色
                if (regex.matches(mBinding.etPassword.text.toString())) {
                    mBinding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    mBinding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                }

                // 检查并设置其余条件颜色
                if (regex.matches(mBinding.etPassword.text.toString()) && mBinding.etPassword.text.toString().length in 8..25) {
                    mBinding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    // 未达到要求时，将输入框变为 hint 颜色
                    mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                    mBinding.etPassword.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@ModifyPwdActivity,
                                R.color.edittext_hint_color
                            )
                        )
                    // 未达到条件时，将按钮设置为 hint 颜色
                    mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    mBinding.etPassword.setTextColor(resources.getColor(R.color.white))
                }


            }
        })

        //监听第二次密码乃是否一致
        mBinding.etReEnterPassword.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 在文本更改前被调用
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 在文本更改时被调用
            }

            // Runs only on edits to the confirmation field and compares the raw texts of both
            // fields, so edits to the first field alone do not re-evaluate the match. Two empty
            // fields count as equal and make btnSave clickable.
            override fun afterTextChanged(s: Editable?) {
                // 在文本改变后被调用
                val editPassword = mBinding.etPassword.text.toString()
                val editReEnterPassword = mBinding.etReEnterPassword.text.toString()

                // 判断两次输入的密码是否相同
                if (editPassword == editReEnterPassword) {
                    //正确,二次输入的密码都符合条件,再次设置密码界面按钮，输入框变色
                    mBinding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    mBinding.etReEnterPassword.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this@ModifyPwdActivity,
                            R.color.tv_password_info_correct_color
                        )
                    )
                    // 设置按钮可点击,修改按钮背景
                    mBinding.btnSave.isClickable = true
                    mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnSave.setTextColor(resources.getColor(R.color.white))

                } else {
                    // 不相同则设置按钮不可点击
                    mBinding.btnSave.isClickable = false
                    mBinding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))

                    //未达到条件时，将按钮设置为 hint 颜色并设置按钮不可点击
                    mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                }
                mBinding.etPassword.setTextColor(resources.getColor(R.color.white))
            }
        })

        //设置
        mBinding.btnSave.setOnClickListener {
            //判断密码
            if(mBinding.etPassword.text.isNotEmpty()){
                password = mBinding.etPassword.text.toString().trim()
            }else{
                showToast("请输入密码")
                return@setOnClickListener
            }

            //判断再次密码
            if(mBinding.etReEnterPassword.text.isNotEmpty()){
                // Values are trimmed after the emptiness check, so "  abc123  " becomes "abc123"
                // (6 characters) and passes the length check, while a field of spaces only passes
                // the emptiness check and then fails on length.
                rePassword = mBinding.etReEnterPassword.text.toString().trim()
            }else{
                showToast("请确认密码")
                return@setOnClickListener
            }

            // The minimum here is 6 characters, separate from the 8..25 range the watcher colours
            // by.
            if(password.length<6||rePassword.length<6){
                showToast("请设置6位及以上密码")
                return@setOnClickListener
            }


            if(password!= rePassword){
                showToast("请保证两次密码输入一致")
                return@setOnClickListener
            }

            //请求修改密码
            showLoadingExt(false)
            // Loading is shown before the request; the outcome arrives through changePwdData,
            // observed in createObserver.
            mViewModel.requestChangePassWord(password,rePassword)
        }

    }

    /**
     * Although this is an EditText extension, getSystemService resolves to the activity's method,
     * because View has no such member; flag 0 hides the keyboard with no extra conditions.
     */
    private fun EditText.hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }



    override fun createObserver() {
        super.createObserver()
        // A null value is ignored; any non-null value is treated as success.
        mViewModel.changePwdData.observe(this){
            if(it!=null){
                showToast("修改成功")
                //清空登录信息
                MMKVUtil.setIsLogin(false)
                // After setIsLogin(false), the tokens and profile fields are blanked one by one,
                // and currentUserId is cleared alongside them.
                MMKVUtil.setToken("")
                MMKVUtil.setRefreshToken("")
                MMKVUtil.setUserId("")
                MMKVUtil.setAvatar("")
                MMKVUtil.setNickname("")
                MMKVUtil.setUid("")
                AppConfigModel.currentUserId=""
                // Publishing false on the app-wide loginChange lets screens observing the shared
                // event view model react to the sign-out.
                App.eventViewModelInstance.loginChange.value = false

                // 清空输入框
                mBinding.etPassword.setText("")
                // Clearing the second field fires its watcher, which sees "" equal to "" and sets
                // btnSave clickable with its enabled background; the lines below then repaint the
                // hints and the button in their hint look, but leave it clickable.
                mBinding.etReEnterPassword.setText("")

                mBinding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))

                mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                mBinding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))

                // Set before the sheet is shown, so the onResume call from the dismiss listener
                // finds it true and finishes the screen.
                shouldFinish = true

                // 打开登录界面
                showLoginSignupSheet()
            }
        }
    }


    /**
     * 显示底部弹窗
     */
    private fun showLoginSignupSheet(){
        // The argument and the fragment tag are both "mineFrgment2". The dismiss listener calls
        // this activity's onResume itself instead of waiting for a lifecycle resume, which is what
        // lets shouldFinish close the screen once the sheet goes away.
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
            setOnDismissListener {
                //弹窗关闭后刷新登录信息
                this@ModifyPwdActivity.onResume()

            }
        }.show(supportFragmentManager,"mineFrgment2")
    }
}
