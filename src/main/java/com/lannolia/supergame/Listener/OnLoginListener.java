package com.lannolia.supergame.Listener;

import com.lannolia.supergame.Model.UserInfo;

import java.util.HashMap;

/**
 * Login callbacks; each boolean result's meaning is left to implementations.
 */
public interface OnLoginListener {
    public boolean onSignin(String token, HashMap<String , Object> params);

    public boolean onSignUp(UserInfo uInfo);
}
