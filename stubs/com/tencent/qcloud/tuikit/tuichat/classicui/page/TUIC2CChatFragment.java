// Stand-in for Tencent TUIKit's TUIChat (not served): the library's own one-to-one chat page; the app uses only its name.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

public abstract class TUIC2CChatFragment extends TUIBaseChatFragment {
}
