package ru.solvanor.flm.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps the login token as JSON in the private "TokenUser" preferences under the key "token".
 */
public class CacheWork {

    static public void saveTokenCache(Context context, TokenUser tokenUser) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        Gson gson = new GsonBuilder().create();
        preferences = context.getSharedPreferences("TokenUser", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Используем gson для преобразования в строку
        // Written here, not on another thread, so a read or delete right after sees the token.
        String token = gson.toJson(tokenUser);
        editor.putString("token", token);
        editor.apply();
    }


    static public TokenUser getTokenCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TokenUser", Context.MODE_PRIVATE);
        // When nothing is stored, Gson gets empty input and returns null, so callers must handle a
        // missing token.
        String token = preferences.getString("token", "");
        // Используем gson для обратного преобразования в TokenUser
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(token, new TypeToken<TokenUser>() {
        }.getType());
    }


    static public void deleteTokenCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TokenUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Удаляем токен
        editor.remove("token");
        // Сохраняем изменения
        editor.apply();
    }
}
