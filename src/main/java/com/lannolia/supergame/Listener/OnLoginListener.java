package com.lannolia.supergame.Listener;

import com.lannolia.supergame.Model.UserInfo;

import java.util.HashMap;

/**
 * Login callbacks; the shown code leaves each boolean result's meaning to implementations.
 */
public interface OnLoginListener {
    public boolean onSignin(String token, HashMap<String , Object> params);

    public boolean onSignUp(UserInfo uInfo);
}
