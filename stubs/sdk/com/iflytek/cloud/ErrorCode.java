// Stand-in for the iFlytek MSC SDK's ErrorCode; not the vendor's code.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
