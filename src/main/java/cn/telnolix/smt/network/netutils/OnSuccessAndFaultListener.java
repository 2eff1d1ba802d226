package cn.telnolix.smt.network.netutils;

import java.io.IOException;

/**
 * What a request hands back: the reply body as text, or a readable failure message. onSuccess may
 * go on with I/O of its own; an IOException it throws is reported to onFault.
 */
public interface OnSuccessAndFaultListener {

    void onSuccess(String result) throws IOException;

    void onFault(String errorMsg);
}
