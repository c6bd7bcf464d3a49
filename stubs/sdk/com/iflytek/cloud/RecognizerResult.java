// Stand-in for the iFlytek MSC SDK's RecognizerResult (the dictation JSON); not the vendor's code.
package com.iflytek.cloud;

public class RecognizerResult {
    private String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
