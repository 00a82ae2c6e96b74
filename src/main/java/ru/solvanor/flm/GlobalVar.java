package ru.solvanor.flm;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.TicketType;

/**
 * State shared by the screens. The lists start empty and the work and region lists are refilled in
 * place.
 */
public class GlobalVar {
    // Токен вошедшего пользователя
    public static String token;
    // Типы заявок
    public static List<TicketType> type = new ArrayList<>();
    // Справочник работ
    public static List<Directories> listWork = new ArrayList<>();
    public static List<Region> regionList = new ArrayList<>();

    private static Picasso picasso;

    /**
     * Picasso built once on App's client, so photo requests carry the token too.
     */
    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(App.client))
                    .build();
        }
        return picasso;
    }
}
