/*
 * Builds a form at runtime from the crop management activity rows loaded for
 * GlobalStuffs.ActivityId, then saves the entered values as one batch inside a single SQLite
 * transaction. setData turns each row into a labelled image picker, spinner, date button or text
 * field, chosen by the row's photo and type codes, and keeps the created widget on the row's
 * DynamicModel. Choosing a spinner value loads further rows linked to that choice, shows them
 * under the spinner and stores them in the row's sublist, so the form is a tree. SaveToDB walks
 * the top-level rows in order and SaveItemToDB recurses depth-first through each sublist; the
 * shared isDataValid flag stops the walk and decides whether the transaction commits. Pictures
 * come back through onActivityResult and go into the ImageView that was remembered in
 * imageview_glo when the user tapped it.
 */
package apps.corbelbiz.nfppindia.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.CNTS;
import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.TakePhotoActivity;
import apps.corbelbiz.nfppindia.models.Crop_management_activity;
import apps.corbelbiz.nfppindia.models.Crop_management_activity_choices;
import apps.corbelbiz.nfppindia.models.DynamicModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DynamicListFragment extends Fragment {
    /**
     * Request code checked in onActivityResult for a camera capture result; it is also sent with
     * the camera permission request.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 102;
    /**
     * Request code shared by the read and the write storage permission requests.
     */
    private static final int STORAGE_PERMISSION_CODE = 103;
    /**
     * Request code for a gallery pick; onActivityResult decodes the returned content Uri through
     * MediaStore.
     */
    private static final int SELECT_PHOTO = 101;
    SharedPreferences pref;
    /**
     * Set in onAttach, which runs before onCreate and onViewCreated, so the widget constructors
     * and the photo dialog that use it see a non-null value while the fragment is attached.
     */
    Context context;
    /**
     * Absolute path of the last file made by createImageFile; the camera branch of
     * onActivityResult reads it back when isNew is true.
     */
    String currentPhotoPath;
    /**
     * The image picker the user tapped last. onActivityResult puts the returned bitmap into it and
     * then clears it, so a result that arrives with no pending tap changes nothing on screen.
     */
    ImageView imageview_glo = null;
    /**
     * Instance used for FileNameDynamic when naming saved photos; the other GlobalStuffs members
     * are reached statically.
     */
    GlobalStuffs globalStuffs=new GlobalStuffs();
    /*
    defined to store data sent
     */
    ArrayList<Crop_management_activity> activityItems=new ArrayList<>();
    /*
  defined to store layout data
   */
    LinearLayout.LayoutParams paramMa=new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Zero-margin params used for almost every child added to the generated layouts; onCreate sets
     * the margins of both shared params.
     */
    LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
    /**
     * Root container from the inflated layout; all generated rows sit inside one vertical
     * LinearLayout that is added to it.
     */
    LinearLayout layout;
    DatabaseHelper mDBHelper;
    private Uri fileUri;
    /**
     * Decides how the camera branch of onActivityResult reads the picture: from currentPhotoPath
     * when true, from fileUri when false.
     */
    private boolean isNew=false;
    /**
     * Result flag for one save. SaveToDB resets it to true, SaveItemToDB sets it to false on a
     * missing value or a failure, and each later step checks it before doing more work.
     */
    Boolean isDataValid=true;
    /**
     * Creates the database helper and the preferences that SaveItemToDB later reads for the crop
     * id, and sets margins on the shared layout params before any view uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBHelper=new DatabaseHelper(getActivity());
        pref=getActivity().getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        paramMa.setMargins(0,5,0,5);
        param.setMargins(0,0,0,0);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_add,container,false);
    }

    /**
     * Loads the top-level rows and builds their views once the layout exists. The save button is
     * wired here, so a save reads the rows built at this point plus any follow-ups added since.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btsave).setOnClickListener(v -> SaveToDB());
        layout=view.findViewById(R.id.layout);
        layout.setOrientation(LinearLayout.VERTICAL);
        /*
        * DB Helper Object
        */
        mDBHelper=new DatabaseHelper(getActivity());
        // This list object is the one SaveToDB later walks, so the rows loaded here are exactly
        // the rows saved at top level.
        activityItems=mDBHelper.getActivityItems(GlobalStuffs.ActivityId);
        Log.e("map","map--->"+activityItems.size());
        LinearLayout l=new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);

        // Each top-level item gets its own layout, stacked vertically in the same order as
        // activityItems. SaveToDB walks activityItems in that order.
        for (int i = 0; i < activityItems.size(); i++) {
            l.addView(setData(activityItems.get(i)),param);
        }
        layout.addView(l,param);
    }

    /*
    * a method to set dynamic views
     */
    private LinearLayout setData(final Crop_management_activity item) {
        // Gives the row a fresh main layout and a DynamicModel holding a padded sublayout, then
        // adds one widget by code. Photo code 10 is tested first, so such a row becomes an image
        // picker whatever its type; otherwise type 10, 20 or 30 gives a spinner, a date button or
        // a text field, and any other code leaves the main layout empty. The caller adds the
        // returned main layout to its parent.
        Log.e("map","setadta");

        // A new layout is made on each call, so a row that is built again gets views of its own
        // rather than sharing earlier ones.
        item.setMainlayout(new LinearLayout(getActivity()));
        DynamicModel models=new DynamicModel();
        LinearLayout s=new LinearLayout(getActivity());
        s.setPadding(10,10,10,10);
        models.setSublayout(s);
        item.setModels(models);
      /*
        corbel_crop_management_activity
        `crop_management_activity_photo` 10 IMAGE

       */
         if (item.getCrop_management_activity_photo().contentEquals("10") ) {
            models.setImageView(createImageView(item));
            Log.e("map","setadta imageview");
        }
         /*

       corbel_crop_management_activity
       `crop_management_activity_type` 10  Spinner
       `crop_management_activity_type` 20  button
       `crop_management_activity_type` 30  edittext
        */
         else if( item.getCrop_management_activity_type().contentEquals("10")){
             Log.e("map","setadta 10 spinner");
             // The choices must be stored before createSpinner runs, because it reads them from
             // the model to fill the adapter and to map a selected position back to a choice id.
             models.setSpin_data(mDBHelper.getSpinnerCropManagementActivity(item.getCrop_management_activity_id()));
             models.setSpinner(createSpinner(item,item));
         }
         else if( item.getCrop_management_activity_type().contentEquals("20")){
             models.setButton(createButton(item));
            Log.e("map","setadta 20 button");
         }
         else if( item.getCrop_management_activity_type().contentEquals("30")){

             models.setEditText(createEditText(item));
             Log.e("map","setadta 30 editext");
         }
        return item.getMainlayout();
    }

    /**
     * Builds the date field: the description label above a button whose text starts empty and is
     * filled in by datepick. SaveItemToDB treats empty button text as no date chosen.
     */
    private AppCompatButton createButton(final Crop_management_activity model) {
        LinearLayout mainlayout= model.getMainlayout();
        LinearLayout viewLayout= model.getModels().getSublayout();
        AppCompatButton button =new AppCompatButton(context);
        TextView description=new TextView(getActivity());
        description.setText(model.getCrop_management_activity_description());
        // Tapping the label shows the row's level and the number of top-level rows in a short
        // toast.
        description.setOnClickListener(v -> Toast.makeText(getActivity(),"Level "+model.getLevel()+" map size "+activityItems.size(),Toast.LENGTH_SHORT).show());
        button.setTextColor(getResources().getColor(R.color.black));
        viewLayout.addView(description,param);
        viewLayout.addView(button,param);
        mainlayout.addView(viewLayout,new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        // Each widget row ends with a 5-pixel grey bar from getSeperator.
        mainlayout.addView(getSeperator());

        button.setOnClickListener(v -> datepick(button));
        Log.w("create","create Spinner");
        return button;
    }

    /**
     * setData passes the same row as both arguments; model supplies the layouts and choices, and
     * item owns the sublist that the listener replaces.
     */
    private AppCompatSpinner createSpinner(final Crop_management_activity model, final Crop_management_activity item) {
        AppCompatSpinner spinner;
        LinearLayout mainlayout= model.getMainlayout();
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout viewLayout= model.getModels().getSublayout();
        final ArrayList<Crop_management_activity_choices> spin_data= model.getModels().getSpin_data();
        /*
        part to get choices and push them to string for adapter
         */
        String[] s=new String[spin_data.size()];
        for (int j = 0; j < spin_data.size(); j++) {
            s[j]= spin_data.get(j).getCrop_management_activity_choices_value() ;
        }
        spinner =new AppCompatSpinner(context);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, s);
        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        TextView description=new TextView(getActivity());
        description.setText(model.getCrop_management_activity_description());
        viewLayout.addView(description,param);
        viewLayout.addView(spinner,param);
        mainlayout.setGravity(Gravity.CENTER_VERTICAL);
        mainlayout.addView(viewLayout,param);
        mainlayout.addView(getSeperator());

        // Picking a choice replaces the follow-up items shown under this spinner. Old follow-up
        // views are removed, then the activities linked to the new choice are loaded. Their views
        // are appended to this item's layout and recorded in the sublist, which is what SaveItemToDB
        // walks. Android also reports the first selection when the spinner is first laid out, so
        // the follow-ups for the first choice appear without user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                Log.e("spinner","pos "+pos+" id "+ spin_data.get(pos).getCrop_management_activity_choices_id() +" "+ spin_data.get(pos).getCrop_management_activity_choices_value() );
                // The old follow-ups' views are cleared before the sublist is reset, because once
                // the list is replaced nothing refers to them any more.
                ArrayList<Crop_management_activity> slist=item.getSublist();
                for (int i = 0; i <slist.size() ; i++) {
                    removeViewsafter(slist.get(i));
                }
                item.setSublist(new ArrayList<Crop_management_activity>());
                /*
                 get list of activity id */
                ArrayList act_id=mDBHelper.getSpinnerActivityID(spin_data.get(pos).getCrop_management_activity_choices_id());
                 Log.e("act_id size"," "+act_id.size());
                 for (int i = 0; i <act_id.size() ; i++) {
                     Log.e("act_id"," "+act_id.get(i));
                     ArrayList<Crop_management_activity> emap=mDBHelper.getActivityItems(act_id.get(i)+"");
                    /*
                     add the size of list to the earlier list
                     */
                     if(item.getSublist().size()>0)
                         item.getSublist().addAll(emap);
                     else item.setSublist(emap);
                     for (int j = 0; j <emap.size() ; j++) {
                         // setData runs again here, so a follow-up that is itself a spinner builds
                         // its own follow-ups when it first reports a selection.
                         LinearLayout el=setData(emap.get(j));
                         model.getMainlayout().addView(el,param);

                     }

                 }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Log.w("create","create Spinner");
        return spinner;
    }

    /**
     * Builds a text field below its label; the watcher removes characters that are not in the
     * alpha_numeric string resource.
     */
    private AppCompatEditText createEditText(Crop_management_activity item) {
                LinearLayout mainlayout= item.getMainlayout();
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout viewLayout= item.getModels().getSublayout();
        final AppCompatEditText edittext =new AppCompatEditText(getContext());
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("CS",s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("CS2",s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("CS3",s.toString());
                // Finds the first character that is not allowed and removes every occurrence of it
                // with replace. setText fires this watcher again, so each pass removes one more
                // disallowed character until none is left; for example a#b$ becomes ab$ on the
                // first pass and ab on the second, after which setText is not called and the
                // passes end.
                if(s.length()>0){
                    for (int i = 0; i <s.length() ; i++) {
                        if(!getResources().getString(R.string.alpha_numeric).contains(String.valueOf(s.charAt(i)))){
                            edittext.setText(s.toString().replace(String.valueOf(s.charAt(i)),""));
                            break;
                        }
                    }
                }
            }
        });
        TextView description=new TextView(getActivity());
        description.setText(item.getCrop_management_activity_description());
        viewLayout.addView(description,param);
        viewLayout.addView(edittext,param);
        mainlayout.setGravity(Gravity.CENTER_VERTICAL);
        mainlayout.addView(viewLayout,param);
        mainlayout.addView(getSeperator());
        Log.w("create","create editText");
        return edittext;
    }

    /**
     * Builds the photo field: a camera icon set as the background of a fixed-size ImageView. A
     * picked bitmap is set as its image, not its background, and that is how SaveItemToDB tells a
     * photo from none.
     */
    private ImageView createImageView(final Crop_management_activity model) {

        LinearLayout mainlayout= model.getMainlayout();
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout viewLayout= model.getModels().getSublayout();
        viewLayout.setOrientation(LinearLayout.VERTICAL);
        viewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        final ImageView imageView =new ImageView(getActivity());
        imageView.setBackgroundResource(R.drawable.ic_cam);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int w=120;
        int h=120;
        // 120 dp is converted to pixels with densityDpi over the 160 dpi default; on a 480 dpi
        // screen each side becomes 120 * 480 / 160 = 360 px.
        LinearLayout.LayoutParams parami=new LinearLayout.LayoutParams(w * displaymetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT,h * displaymetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        TextView description=new TextView(getActivity());
        description.setText(model.getCrop_management_activity_description());
        viewLayout.addView(description,param);
        viewLayout.addView(imageView,parami);
        mainlayout.setGravity(Gravity.CENTER_VERTICAL);
        mainlayout.addView(viewLayout,param);
        mainlayout.addView(getSeperator());
        // The picker is remembered because the picture comes back later in onActivityResult, which
        // must know which ImageView to fill.
        imageView.setOnClickListener(v -> {
            //calling to get photos
            imageview_glo = imageView;
            PictureAlertWindow();
        });
        Log.w("create","create Imageview");
        return imageView;
    }

    /**
     * Choose Photo function
     */
    private void PictureAlertWindow() {
        // Both choices open TakePhotoActivity with the same request code; only the ID extra
        // differs, 0 for taking a photo and 1 for choosing one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Choose ?")
                .setCancelable(true)
                .setPositiveButton("Take photo", (dialog, id) -> TakePhoto())
                .setNegativeButton("Choose photo", (dialog, which) -> ChoosePhoto());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void ChoosePhoto() {
        Intent intent = new Intent(getContext(), TakePhotoActivity.class);
        intent.putExtra("ID", 1);
        startActivityForResult(intent, CNTS.REQUEST_CODE_PHOTO);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e("onAttach","context "+context);
        this.context = context;
    }
    /**
     * Creates an empty .jpeg in the app image directory, records its path in currentPhotoPath and
     * marks it for deletion when the VM exits. createTempFile adds random characters after the
     * time-based prefix, so two calls in the same millisecond still give different files.
     */
    private File createImageFile() throws IOException{
        // Create an image file name
        String imageFileName = "temp_" + System.currentTimeMillis();
        File storageDir = null;
        // Uses the context saved in onAttach when getContext returns null.
        storageDir = GlobalStuffs.getNewImageDirectory(getContext()==null?context:getContext());
        File image = File.createTempFile(imageFileName, ".jpeg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        image.deleteOnExit();
        return image;
    }
    private void TakePhoto() {
        Intent intent = new Intent(getContext(),TakePhotoActivity.class);
        intent.putExtra("ID",0);
        startActivityForResult(intent,CNTS.REQUEST_CODE_PHOTO);
    }

    /*
    *
    * function to Removing views after in order to accommodate views
     */
    private Boolean removeViewsafter(Crop_management_activity item) {
        // Clears a follow-up row: it first recurses into the first entry of the row's sublist,
        // then removes all views from the row's main layout, asks the root layout to remove the
        // row's sublayout and main layout, and empties the sublist. The returned value is always
        // true.
        Log.e("removeViewsafter","removeViewsafter");
        if(item.getSublist().size()>0){
            removeViewsafter(item.getSublist().get(0));
        }
        // Follow-ups are added inside their spinner's main layout, so clearing this layout also
        // takes any rows nested in it off the screen.
        item.getMainlayout().removeAllViews();
        layout.removeView(item.getModels().getSublayout());
        layout.removeView(item.getMainlayout());
        item.setSublist(new ArrayList<>());
        return true;
    }

    public void datepick(AppCompatButton button) {
        final Calendar myCalendar = Calendar.getInstance();

        // DatePickerDialog reports the month counting from 0, as Calendar.MONTH expects, so it is
        // stored without adjustment before being formatted for display.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            button.setText(GlobalStuffs.date2stringSupport(myCalendar.getTime(),getActivity()));
        };

        // The dialog opens on today's date. The chosen date is written into the button text, and
        // the button text is what SaveItemToDB reads.
        new DatePickerDialog( getActivity(),R.style.calender,date, myCalendar
                .get(Calendar.YEAR),myCalendar
                .get(Calendar.MONTH),myCalendar
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    /*
     *
     * function to save to db
      */
    private void SaveToDB() {
        // Every row written in one save gets this millisecond timestamp as its batch value, which
        // ties the rows of the form together in the table.
        String batch=String.valueOf(System.currentTimeMillis());
        SQLiteDatabase db;
        isDataValid=true;
        db=mDBHelper.getDatabase();
        // All inserts of this save share one transaction. setTransactionSuccessful runs only if
        // isDataValid is still true, and endTransaction without it rolls back, so a failure in any
        // row leaves none of the batch stored.
        db.beginTransaction();
        for (int i = 0; i <activityItems.size() ; i++) {
            Log.e("SaveToDB","SaveToDB "+i);
            if(!isDataValid){
                break;
            }
            SaveItemToDB(activityItems.get(i),batch,db);
        }
        if(isDataValid){
            db.setTransactionSuccessful();
            Toast.makeText(getActivity(), "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getActivity(), "Error on updating", Toast.LENGTH_SHORT).show();
        }
        // The database is closed after every save attempt; on success the host activity is
        // finished, which closes the form.
        db.endTransaction();
        db.close();
        if(isDataValid)
        getActivity().finish();
    }
    /*
     *
     * function to save to db
     */
    private void SaveItemToDB(Crop_management_activity model,String Batch,SQLiteDatabase db) {
        // Builds one insert for a row and then recurses through its sublist in order. The value
        // column depends on the code: a saved image file name for photos, a choice id for
        // spinners, and a converted date or the typed text for the others. A missing value or a
        // failure clears isDataValid, which keeps the row from being inserted.
        ContentValues cv1 = new ContentValues();
        cv1.put("crop_management_activity_data_crop_management_activity_id", model.getCrop_management_activity_id());
        DynamicModel m=  model.getModels();
        // The row's type is copied onto the model so the branches below can read it from m.
        m.setType(model.getCrop_management_activity_type());
        Log.e("model type"," "+m.getType());
        /*
        IMAGE
         */
         if (model.getCrop_management_activity_photo().contentEquals("10")){
             Bitmap bm;
             try{
                 // Until a photo is set, the ImageView has only a background and no drawable;
                 // getDrawable then returns null and getBitmap throws NullPointerException, which
                 // the catch below handles.
                 bm = ((BitmapDrawable) m.getImageView().getDrawable()).getBitmap();
                 if(bm==null)
                 {

                     Toast.makeText(getActivity(), "please upload a picture", Toast.LENGTH_SHORT).show();
                     Log.e("bit map ","is null");
                     isDataValid=false;
                     return;
                 }

                 String fn=globalStuffs.FileNameDynamic(getActivity());
                 File dir = GlobalStuffs.getNewImageDirectory(getContext());
                 File file = new File(dir, fn);
                 try (OutputStream fOut = new FileOutputStream(file)) {
                     // Both sides are divided by ImageWidthRatio with integer division; with a
                     // ratio of 4, a 1600 x 1200 photo would be stored as a 400 x 300 JPEG at
                     // quality ImageClarity.
                     int nh = bm.getHeight()/GlobalStuffs.ImageWidthRatio;
                     Bitmap scaled = Bitmap.createScaledBitmap(bm, bm.getWidth()/GlobalStuffs.ImageWidthRatio, nh, false);
                     scaled.compress(Bitmap.CompressFormat.JPEG,GlobalStuffs.ImageClarity, fOut);
                     fOut.flush();
                     fOut.close();
                     // Only the generated file name is stored; the directory comes from
                     // getNewImageDirectory.
                     cv1.put("crop_management_activity_data_image", fn);
                 } catch (FileNotFoundException e) {
                     e.printStackTrace();
                     Toast.makeText(getActivity(), "Error File Not Found "+file.getPath(), Toast.LENGTH_SHORT).show();
                     isDataValid=false;
                     return;
                 } catch (IOException e) {
                     e.printStackTrace();
                     Toast.makeText(getActivity(), "Error File Exception", Toast.LENGTH_SHORT).show();
                     isDataValid=false;
                     return;
                 }
                 Log.e("bit map ","is not null");

             } catch (NullPointerException e) {
                 e.printStackTrace();
                 Toast.makeText(getActivity(), "Please upload a picture", Toast.LENGTH_SHORT).show();
                 isDataValid=false;
             }catch (Exception e) {
                 e.printStackTrace();
                 isDataValid=false;

                 return;
             }
        }
          /*
        SPINNER
         */
        else if (m.getType().contentEquals("10")){
            ArrayList<Crop_management_activity_choices> spin_data= m.getSpin_data();
            Log.e("choices===", " id=" + spin_data.get(m.getSpinner().getSelectedItemPosition()).getCrop_management_activity_choices_id()+" count="+spin_data.size());
            // The selected position indexes spin_data, and the choice id text is converted with
            // Integer.valueOf before it is stored.
            cv1.put("crop_management_activity_data_choices_id",Integer.valueOf(spin_data.get(m.getSpinner().getSelectedItemPosition()).getCrop_management_activity_choices_id()));
        }
          /*
        DATE BUTTON
         */
        else if (m.getType().contentEquals("20")){
            String text=m.getButton().getText().toString();
            // The literal text null is also treated as no date chosen.
            if(text.contentEquals("")||text.contentEquals("null")){
                Toast.makeText(getActivity(), "Please Choose date", Toast.LENGTH_SHORT).show();
                isDataValid=false;
                return;
            }
            // The displayed date is converted to its database string form; text fields write to
            // this same column.
            text=GlobalStuffs.string2DBStringdt(text,getActivity());
            cv1.put("crop_management_activity_data_text_area",text);
        }
          /*
        TEXT EditText
         */
        else if( m.getType().contentEquals("30")){
            if(m.getEditText().getText().toString().contentEquals("")){
                Toast.makeText(getActivity(), "Please Enter value ", Toast.LENGTH_SHORT).show();
                isDataValid=false;
                return;
            }
            cv1.put("crop_management_activity_data_text_area",m.getEditText().getText().toString());
        }
        // These columns are filled for every row, whichever branch ran: the current stage, farmer
        // and plot ids, the crop id from preferences with 0 when it is absent, the batch stamp,
        // and fixed stage and flag values of 10.
        cv1.put("crop_management_activity_data_crop_management_practice_id",GlobalStuffs.stage_Id);
        cv1.put("batch",Batch);
        cv1.put("crop_management_activity_data_farmer_id",GlobalStuffs.farmer_Id);
        cv1.put("crop_management_activity_data_plot_id",GlobalStuffs.plot_Id);
        cv1.put("crop_management_activity_data_stage",10);
        cv1.put("crop_management_activity_data_crop_id",pref.getString(GlobalStuffs.pref_crop_id,"0"));
        cv1.put("flag",10);
        if(isDataValid) {
            // The insert result becomes the new flag, so a failed insert stops this row's
            // follow-ups and, through SaveToDB, the remaining top-level rows. Follow-ups are saved
            // after their parent, so a spinner row is inserted before the rows its choice brought
            // in.
            isDataValid= mDBHelper.InsertDynamicData(cv1,db);
                for (int i = 0; i < model.getSublist().size(); i++) {
                    Log.e("SaveToDB1","SaveToDB1 i="+i+" ->"+model.getCrop_management_activity_description());
                    if(isDataValid)
                    SaveItemToDB(model.getSublist().get(i),Batch,db);
                }
            }
    }

    /**
     * A full-width bar 5 pixels high in footerLightGrey; the two branches pick the getColor
     * overload the running Android version offers, the one with a theme argument from API 23.
     */
    private LinearLayout getSeperator() {
        LinearLayout l=new LinearLayout(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            l.setBackgroundColor(getActivity().getResources().getColor(R.color.footerLightGrey, null));
        } else {
            l.setBackgroundColor(getActivity().getResources().getColor(R.color.footerLightGrey));
        }
        l.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,5));
        return l;
    }
    /*
    * Permissions
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * Requesting permission
     */
    private void requestCameraPermission() {
        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest.permission.CAMERA)) {
            // Both branches make the same request, so the rationale check does not change what is
            // asked for.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        else{
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }
    /*
     * Requesting permission
     */
    private void requestStoragePermission() {
        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        }
        else{
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }
    /**
     * True only when the camera permission is already granted.
     */
    private boolean isCameraAllowed(){
        return (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * Requesting permission
     */
    private void requestStorageWritePermission() {
        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The write request reuses STORAGE_PERMISSION_CODE, the same code the read request
            // uses.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        }
        else{
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }
    /**
     * Puts returned pictures into the ImageView held in imageview_glo. The TakePhotoActivity path
     * returns early; the gallery and camera paths go on to the final check, where any code other
     * than the camera code is passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CNTS.REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                // TakePhotoActivity returns the picture as a file path under the URL extra. The
                // file is decoded, shown and then deleted, so only the bitmap in the view remains
                // until SaveItemToDB writes its own copy.
                String path =  extras.getString("URL");
                File file = new File(path);
                Log.e("path",">>>>>> $path");
                if (file.exists()) {
                    Bitmap myBitmap=BitmapFactory.decodeFile(path);
                    // imageview_glo is cleared only when a bitmap was set, so if decoding fails
                    // the picker keeps waiting for the next result.
                    if(myBitmap!=null && imageview_glo!=null) {
                        imageview_glo.setImageBitmap(myBitmap);
                        imageview_glo = null;
                    }
                    file.delete();
                }else{
                    Toast.makeText(getContext(),"File Not Exists",Toast.LENGTH_SHORT).show();
                }

            }
            return;
        }
        else if ((requestCode == SELECT_PHOTO) && (resultCode == Activity.RESULT_OK) && (data != null) && (data.getData() != null)) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                if(imageview_glo != null){
                    imageview_glo.setImageBitmap(bitmap);
                    imageview_glo=null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Camera result: the picture is read from currentPhotoPath or fileUri depending on isNew.
        // Cancellation and other failures are reported in a toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully captured the image // display it in image view
                try {
                    Bitmap bitmap=null;
                    if(isNew){
                        bitmap=BitmapFactory.decodeFile(currentPhotoPath);
                    }
                    else{
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), fileUri);

                    }
                    if(imageview_glo != null){
                        imageview_glo.setImageBitmap(bitmap);
                        imageview_glo=null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getActivity().getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
