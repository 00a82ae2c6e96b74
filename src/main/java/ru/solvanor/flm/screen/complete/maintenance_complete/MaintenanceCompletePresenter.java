/*
 * Drives the maintenance ticket completion screen for a MaintenanceCompleteView. It filters the
 * cached work directory by type and shows a multi-select dialog of works. It re-encodes chosen
 * gallery images and uploads them, sends the completion request, and obtains one device location
 * fix. Each network call runs through AsyncTransforme, showing the view's loading indicator on
 * subscribe and hiding it on terminate, and results come back as view callbacks. The location flow
 * starts at getLocation; locationListener reports the first fix and unregisters itself, and
 * stopLocation can unregister it earlier.
 */
package ru.solvanor.flm.screen.complete.maintenance_complete;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.solvanor.flm.App;
import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.AdapterCheckBox;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelMaintenance;

public class MaintenanceCompletePresenter {


   private MaintenanceCompleteView maintenanceCompleteView;
   private Context context;
   /**
    * Assigned on each getLocation call and read by the listener and stopLocation, so it stays null
    * until getLocation has run.
    */
   LocationManager locationManager;
   /**
    * Set true when a permission request or the settings screen is triggered, and false once a fix
    * arrives or the user declines the settings dialog.
    */
   boolean buttonPressed;
   /**
    * Request code passed to requestPermissions; the Activity's permission result callback receives
    * it back.
    */
   final int REQUEST_LOCATION = 1;

   public MaintenanceCompletePresenter(MaintenanceCompleteView maintenanceCompleteView, Context context) {
      this.maintenanceCompleteView = maintenanceCompleteView;
      this.context = context;
   }

   /**
    * Keeps the entries of GlobalVar.listWork whose type id equals type and passes them to the
    * view; for example, type 2 over items with type ids 1, 2, 2 yields the two matching items. An
    * empty result is still passed on.
    */
   void getMaintenanceWork(int type) {
      List<Directories> listWork = GlobalVar.listWork;
      List<Directories> list = new ArrayList<>();
      for (Directories item : listWork) {
         if (type == item.getType().getId()) {
            list.add(item);
         }
      }
      maintenanceCompleteView.getWorkList(list);
   }


   /**
    * загрузка фото на бэк
    */
   void photoUpload(ArrayList<Image> list) {
      RequestBody req;
      ArrayList<MultipartBody.Part> photos = new ArrayList<>();
      // Each image is decoded from its file path, re-encoded through convertImage, then added as a
      // multipart part under the form field name files, using the temp file's name.
      for (Image image : list) {
         try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(image.path)));
            File img = convertImage(context, bitmap);
            req = RequestBody.create(MediaType.parse("image/jpeg"), img);
            photos.add(MultipartBody.Part.createFormData("files", img.getName(), req));
         } catch (IOException e) {
            Toast.makeText(context, "файлы были удалены или потеряны", Toast.LENGTH_SHORT).show();
         }
      }

      // The response goes to responseUpload and a transport failure to errorUpload; loading is
      // hidden in both cases.
      App.getFileUpload().uploadFile(photos)
         .compose(new AsyncTransforme<>())
         .doOnSubscribe(disposable -> maintenanceCompleteView.showLoading())
         .doOnTerminate(() -> maintenanceCompleteView.hideLoading())
         .subscribe(this::responseUpload, this::errorUpload);
   }

   /**
    * Writes the bitmap as a JPEG at quality 30 into temp_img under the app's files dir. The random
    * UUID in the name stops photos from overwriting each other. A write error is logged and
    * rethrown, so photoUpload skips that image.
    */
   private File convertImage(Context mContext, Bitmap thumbnail) throws IOException {
      File filesDir = new File(mContext.getFilesDir().toString() + File.separator + "temp_img");
      if (!filesDir.exists()) {
         try {
            filesDir.mkdir();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      File imageFile = new File(filesDir, "image" + UUID.randomUUID().toString() + ".jpg");
      try (OutputStream os = new FileOutputStream(imageFile)) {
         thumbnail.compress(Bitmap.CompressFormat.JPEG, 30, os);
         os.flush();
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
      return new File(imageFile.getPath());
   }

   /**
    * A reply with isSuccess false is reported through its error code, so a server-side refusal
    * never reaches successUploadPhoto.
    */
   private void responseUpload(ResponseModel<ArrayList<UploadModel>> listResponseModel) {
      if (listResponseModel.isSuccess()) {
         maintenanceCompleteView.successUploadPhoto(listResponseModel.getResponse());
      } else {
         maintenanceCompleteView.errorResponse(listResponseModel.getErrorCode());
      }
   }

   /**
    * Logs the full stack trace but forwards only the exception message to the view.
    */
   private void errorUpload(Throwable throwable) {
      Log.d("ERRORINFILE", Log.getStackTraceString(throwable));
      maintenanceCompleteView.errorResponse(throwable.getMessage());
   }

   /**
    * завершение заявки(maintenance)
    */
   void completeTicket(int ticketId, CompleteModelMaintenance completeModel) {
      // Overwrites any status already on the model with 3 before sending it.
      completeModel.setStatus(3);
      App.getTicketApi().ticketCompleteMaintenance(completeModel, ticketId)
         .compose(new AsyncTransforme<>())
         .doOnSubscribe(disposable -> maintenanceCompleteView.showLoading())
         .doOnTerminate(() -> maintenanceCompleteView.hideLoading())
         .subscribe(this::responseCompleteTicket, this::errorCompleteTicket);
   }

   /**
    * Only a successful reply reaches ticketComplete; otherwise the server's error code is shown.
    */
   private void responseCompleteTicket(ResponseModel<Ticket> ticketResponseModel) {
      if (ticketResponseModel.isSuccess()) {
         maintenanceCompleteView.ticketComplete();
      } else {
         maintenanceCompleteView.errorResponse(ticketResponseModel.getErrorCode());
      }
   }

   /**
    * The throwable is dropped, so the view only learns that completion failed.
    */
   private void errorCompleteTicket(Throwable throwable) {
      maintenanceCompleteView.ticketError();
   }

   /**
    * диалог для выбора из списка Directory
    */
   void dialogShowCheckBox(List<Directories> list, List<Integer> integers) {
      // The dialog is shown before the list is wired, which works because the inflated view is the
      // same object the dialog displays.
      View view = View.inflate(context, R.layout.dialog_seleted_radio_group_list, null);

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
      alertDialog.setCancelable(true);
      alertDialog.setView(view);
      AlertDialog dialog = alertDialog.create();
      dialog.show();

      RecyclerView recyclerView = view.findViewById(R.id.list_radio_group_dialog);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));

      AdapterCheckBox adapterCheckBox = new AdapterCheckBox(context, list);
      // Ids in integers mark which entries start out selected.
      adapterCheckBox.setListSeletId(integers);
      recyclerView.setAdapter(adapterCheckBox);

      // Confirming passes the adapter's current selection to chooseWorkResult and closes the
      // dialog; cancelling closes it without notifying the view.
      view.findViewById(R.id.select_btn_radio_group).setOnClickListener(v -> {
         maintenanceCompleteView.chooseWorkResult(adapterCheckBox.getSelectedPoints());
         dialog.dismiss();
      });

      view.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(v -> {
         dialog.dismiss();
      });
   }

   /**
    * Asks the user to turn on location. The dialog is not cancelable, so one of the two buttons
    * must be pressed: Allow opens the system location source settings, and Refuse only shows a
    * toast.
    */
   private void showDialogOnLocation() {
      android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
      builder.setTitle("Запрос на доступ к геопозиции");
      builder.setMessage("Для полноценного использования функционала приложения необходимо дать доступ к геопзиции");
      builder.setPositiveButton("Разрешить", (dialog, which) -> {
         context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
         Toast.makeText(context, "Пожалуйста дайте доступ к вашему местоположению", Toast.LENGTH_LONG).show();
         buttonPressed = true;
      });
      builder.setNegativeButton("Отказаться", (dialog, which) -> {
         Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG).show();
         buttonPressed = false;
      });
      builder.setCancelable(false);
      builder.show();
   }

   /**
    * Takes one of three paths. With neither fine nor coarse permission, it requests a permission
    * and stops. With permission and either the GPS or network provider on, it starts listening.
    * With both providers off, it shows the settings dialog. Nothing here resumes after a grant, so
    * getLocation has to run again.
    */
   void getLocation() {
      locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
         != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
         Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
         if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // The Context must be an Activity here, otherwise the cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
         } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
         }
         buttonPressed = true;
      } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
         || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
         // The one-tick timer defers showLoading and listener registration through
         // AsyncTransforme. The loading indicator is hidden by the listener, or by startLocationUpdates when
         // the permission is gone, not here.
         Observable.timer(1, TimeUnit.MICROSECONDS)
            .compose(new AsyncTransforme<>())
            .doOnSubscribe(disposable -> maintenanceCompleteView.showLoading())
            .subscribe(this::startLocationUpdates);
      } else {
         showDialogOnLocation();
      }
   }


   /**
    * Rechecks the permission because it may have changed before this deferred call; in that case
    * it hides the loading indicator it would otherwise leave showing, and returns.
    */
   private void startLocationUpdates(Long aLong) {
      if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
         != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
         Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
         maintenanceCompleteView.hideLoading();
         return;
      }
      // Both providers share one listener, each limited to updates at least 10000 ms and 10 m
      // apart. The first fix from either removes the listener from both, since removeUpdates works
      // by listener.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
   }

   /**
    * Does nothing if getLocation never ran; otherwise it unregisters the listener from every
    * provider.
    */
   void stopLocation() {
      if (locationManager != null) {
         locationManager.removeUpdates(locationListener);
      }
   }


   /**
    * Every path that produces coordinates removes this listener and resets buttonPressed.
    */
   private LocationListener locationListener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
         // A null location reports an error but keeps the listener registered, so a later update
         // can still deliver the fix; loading is hidden either way.
         if (location != null) {
            maintenanceCompleteView.locationResult(location.getLatitude(), location.getLongitude());
            locationManager.removeUpdates(locationListener);
            buttonPressed = false;
         } else {
            maintenanceCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
         }
         maintenanceCompleteView.hideLoading();
      }

      @Override
      public void onStatusChanged(String s, int i, Bundle bundle) {

      }

      @Override
      public void onProviderEnabled(String s) {
         // Without permission the settings screen is opened, but the last-known lookup below still
         // runs.
         if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
         }
         // a freshly enabled provider may have no last known location yet; keep listening then
         Location lastKnown = locationManager.getLastKnownLocation(s);
         if (lastKnown != null) {
            maintenanceCompleteView.locationResult(lastKnown.getLatitude(), lastKnown.getLongitude());
            locationManager.removeUpdates(locationListener);
            buttonPressed = false;
         }
         // Loading is hidden even when no fix was found, while the listener stays registered for a
         // later onLocationChanged.
         maintenanceCompleteView.hideLoading();
      }

      @Override
      public void onProviderDisabled(String s) {

      }

   };


}
