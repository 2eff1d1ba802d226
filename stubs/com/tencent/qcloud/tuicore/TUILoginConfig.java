// Stand-in for Tencent TUIKit's TUICore (not served): login options; the in-memory chat takes none.
package com.tencent.qcloud.tuicore;

public class TUILoginConfig {
}
