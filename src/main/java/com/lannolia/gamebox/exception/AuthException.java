/*
 * Exception carrying an HTTP-style error code. getMessage swaps in a fixed message for codes 400
 * and 401 and otherwise returns the text passed to the constructor.
 */
package com.lannolia.gamebox.exception;

public class AuthException extends Exception
{
    public static final int CODE_ERROR_400 = 400;
    private static final String MSG_ERROR_400 = "请求参数错误";

    public static final int CODE_ERROR_401 = 401;
    private static final String MSG_ERROR_401 = "认证失败或者token已过期，请重新认证";

    private static final long serialVersionUID = -2609236420009101860L;

    private String mMessage;
    private int mErrorCode;

    public AuthException()
    {
        super();
    }

    public AuthException(int code)
    {
        super();

        mErrorCode = code;
    }

    public AuthException(String msg, int code)
    {
        super(msg);

        mMessage = msg;
        mErrorCode = code;
    }

    @Override
    public String getMessage()
    {
        // For any other code the result is mMessage, which is null when the exception was built
        // with the no-argument or the code-only constructor.
        return mErrorCode == CODE_ERROR_400 ? MSG_ERROR_400 : mErrorCode == CODE_ERROR_401 ? MSG_ERROR_401 : mMessage;
    }
}
