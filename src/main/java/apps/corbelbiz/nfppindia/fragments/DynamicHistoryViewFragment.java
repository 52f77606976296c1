/*
 * Builds a read-only history screen for one batch of recorded crop-management activities, adding
 * one inflated row per saved data record to the root layout. onViewCreated loads the batch's
 * records, looks up each record's activity definition and chooses a builder: type "10" goes
 * through createDynamicTextCombo and textCombo, activities that have an image go through
 * createDynamicImage and Image, and all others through createDynamicText and text. Text rows show
 * saved free text, or a fertilizer or pesticide generic name for categories "20" and "30". Image
 * rows decode a cached file or download it with Volley and cache it. Rows appear in the order of
 * the loaded records, and the OK button returns to FarmerDetails.
 */
package apps.corbelbiz.nfppindia.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.AppController;
import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.FarmerDetails;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Crop_management_activity;
import apps.corbelbiz.nfppindia.models.DynamicImageContent;
import apps.corbelbiz.nfppindia.models.DynamicTextContent;
import apps.corbelbiz.nfppindia.models.ZZZActivityChoices;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class DynamicHistoryViewFragment extends Fragment
{


  /**
   * Created in onViewCreated, so every builder method below depends on onViewCreated having run
   * first.
   */
  private DatabaseHelper mDBHelper;
  /**
   * Shared and reassigned by Image, its download callback and fetch_image; it holds a directory at
   * one moment and a full file path the next.
   */
  File file;
  /**
   * Parent for every row; each builder appends its row immediately, so screen order follows the
   * call order in onViewCreated.
   */
  LinearLayout mainLinearLayout;
  /**
   * layout and text receive the container and value TextView of each text and combo row; image
   * rows are not added to them.
   */
  ArrayList<LinearLayout>layout;
  ArrayList<TextView>text;
  ArrayList<ImageView>imageViews;
  ArrayList<Spinner>spinner;
  ArrayList<String>spinnerValue;
  ArrayList<TextView>date;
  ArrayList<String> comboActivityId = new ArrayList<>();
  /**
   * Receives the activity id of every row from all three create methods, image rows included.
   */
  ArrayList<String> textActivityId = new ArrayList<>();
  ArrayList<String> dateActivityId = new ArrayList<>();
  ArrayList<Activty>list=new ArrayList<>();
  ArrayList<Activty>listSub=new ArrayList<>();
  ArrayList<ActivityData>listData=new ArrayList<>();
  GlobalStuffs globalStuffs;

  Button ok;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_dynamic_activity_history, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Instance kept for isNetworkAvailable in Image; the static members are read through the
    // class.
    globalStuffs = new GlobalStuffs();
    mainLinearLayout=view.findViewById(R.id.root);
    mDBHelper=new DatabaseHelper(view.getContext());
    text=new ArrayList<>();
    imageViews=new ArrayList<>();
    spinner=new ArrayList<>();
    spinnerValue=new ArrayList<>();
    date=new ArrayList<>();
    layout=new ArrayList<>();

    ok=view.findViewById(R.id.btOK);
    ok.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(getActivity(), FarmerDetails.class);
        // CLEAR_TOP finishes the activities above an existing FarmerDetails in the back stack
        // instead of stacking another copy on top of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
      }
    });
    // The batch id comes from static state in GlobalStuffs set elsewhere; an empty result builds
    // no rows and leaves only the OK button.
    listData=mDBHelper.getActivityDetailsRespectToBatch(GlobalStuffs.ActivityBatchID);
    Crop_management_activity crop_management_activity;

    Log.d("cat",">>>>>>>>"+listData.size());

    for(int i=0;i<listData.size();i++)
    {
      // get(0) assumes each activity id resolves to at least one definition; an empty result
      // throws IndexOutOfBoundsException.
      crop_management_activity=mDBHelper.getActivityItems(listData.get(i).getCrop_management_activity_data_crop_management_activity_id()).get(0);

      // Type is compared as a string, so only the exact text "10" selects the combo row.
      if (crop_management_activity.getCrop_management_activity_type().contentEquals("10"))
      {
        createDynamicTextCombo(listData,i);
      }
      else
      {
        // Chosen by whether the activity has an image, not by whether this record stores an image
        // name; an empty name still goes to Image.
        if(mDBHelper.doesActivityHasImage(listData.get(i).getCrop_management_activity_data_crop_management_activity_id()))
        {
          createDynamicImage(listData,i);
        }
        else
        {
          createDynamicText(listData,i);
        }
      }

    }





  }




  /**
   * Unlike the two text builders, it does not add the row to the layout or text lists.
   */
  public void createDynamicImage(ArrayList<ActivityData>list,int position)
  {
    textActivityId.add(list.get(position).getCrop_management_activity_data_crop_management_activity_id());
    ArrayList<DynamicImageContent>dynamicImageContent=null;
    Crop_management_activity crop_management_activity=mDBHelper.getActivityItems(list.get(position).getCrop_management_activity_data_crop_management_activity_id()).get(0);
    dynamicImageContent=Image(crop_management_activity.getCrop_management_activity_description(),list.get(position).getCrop_management_activity_data_id(),list.get(position).getCrop_management_activity_data_crop_management_activity_id(),list.get(position).getCrop_management_activity_data_image());

  }


  public void createDynamicText(ArrayList<ActivityData>list,int position)
  {
    textActivityId.add(list.get(position).getCrop_management_activity_data_crop_management_activity_id());
    ArrayList<DynamicTextContent>dynamicTextContent=null;
    Crop_management_activity crop_management_activity=mDBHelper.getActivityItems(list.get(position).getCrop_management_activity_data_crop_management_activity_id()).get(0);
    dynamicTextContent=text(crop_management_activity.getCrop_management_activity_description(),list.get(position).getCrop_management_activity_data_id(),list.get(position).getCrop_management_activity_data_crop_management_activity_id());
    layout.add(dynamicTextContent.get(0).getLinearLayout());
    text.add(dynamicTextContent.get(0).getTextView());

  }


  public void createDynamicTextCombo(ArrayList<ActivityData>list,int position)
  {
    textActivityId.add(list.get(position).getCrop_management_activity_data_crop_management_activity_id());
    ArrayList<DynamicTextContent>dynamicTextContent=null;
    Crop_management_activity crop_management_activity=mDBHelper.getActivityItems(list.get(position).getCrop_management_activity_data_crop_management_activity_id()).get(0);
    dynamicTextContent=textCombo(crop_management_activity.getCrop_management_activity_description(),list.get(position).getCrop_management_activity_data_id(),list.get(position).getCrop_management_activity_data_crop_management_activity_id());

    Log.d("dog","list.size>"+list.size()+"<getCrop_management_activity_data_id>"+list.get(position).getCrop_management_activity_data_id());
    layout.add(dynamicTextContent.get(0).getLinearLayout());
    text.add(dynamicTextContent.get(0).getTextView());

  }





  /**
   * Returns a list holding the row only when a cached file decodes; on the download path the entry
   * is added in the callback after this method has returned.
   */
  public ArrayList<DynamicImageContent>Image(String textName,String activityDataId,String activity_id,String imageName)
  {

    final ArrayList<DynamicImageContent>dynamicImageContents=new ArrayList<>();
    //add view to linear layout
    final LinearLayout child = (LinearLayout) View.inflate(this.getActivity(), R.layout.zzzdynamic_image, null);
    // Added before any image is known, so the row keeps its place in the list even when its bitmap
    // arrives later.
    mainLinearLayout.addView(child);

    //find the views using id and get their reference
    final ImageView image=child.findViewById(R.id.image);


    new GlobalStuffs();

    final DynamicImageContent dynamicImageContent=new DynamicImageContent();



    // An empty image name leaves a blank image row.
    if(!imageName.contentEquals(""))
    {

      final String server_url = GlobalStuffs.getImageURL+imageName;
      file = GlobalStuffs.getNewImageDirectory(getContext());

      /*====== Check of Image Exists Locally =====*/
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      // decodeFile returns null when the file is missing or cannot be decoded, which sends control
      // to the download branch.
      Bitmap bitmap = BitmapFactory.decodeFile(new File(file, imageName).getAbsolutePath());
      if (bitmap != null) {
        image.setImageBitmap(bitmap);
        dynamicImageContent.setLinearLayout(child);
        dynamicImageContent.setImageView(image);
        dynamicImageContents.add(dynamicImageContent);
      } else if (globalStuffs.isNetworkAvailable(getContext()))
      {
        // Offline with no cached copy, nothing is requested and the row stays blank.
        ImageRequest request = new ImageRequest(server_url, new Response.Listener<Bitmap>()
        {
          @Override
          public void onResponse(Bitmap bitmap)
          {


            Log.d("david", "url" + server_url +"<>respose"+bitmap);
            // The cache path is resolved again in the callback, because the shared file field may
            // have changed since the request was queued.
            file = GlobalStuffs.getNewImageDirectory(getContext());
            file = new File(file,imageName);
            try (OutputStream os = new FileOutputStream(file)) {
              // Quality comes from GlobalStuffs.ImageClarity; write failures are only printed, and
              // the bitmap is still shown below.
              bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity , os);
              os.flush();
              os.close();
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
            image.setImageBitmap(bitmap);
            dynamicImageContent.setLinearLayout(child);
            dynamicImageContent.setImageView(image);
            dynamicImageContents.add(dynamicImageContent);


          }
        }, 0, 0, null, new Response.ErrorListener() {
          // Failures are ignored, so a failed download leaves the row blank.
          @Override
          public void onErrorResponse(VolleyError error)
          {

          }
        });

        // 20000 ms initial timeout with up to 10 retries; with multiplier 1.0 Volley adds the
        // current timeout to itself on each retry, giving 20 s, 40 s, 80 s and so on.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 10, 1.0f));
        // Queued on the app-wide AppController queue, so the response is delivered after
        // onViewCreated has finished.
        AppController.getInstance().addToRequestQueue(request);

      }
    }





    return dynamicImageContents;
  }



  /**
   * Inflates a label and value row, sets the activity description as the label, then fills the
   * value from the saved record.
   */
  public ArrayList<DynamicTextContent>text(String textName,String activityDataId,String activity_id)
  {

    ArrayList<DynamicTextContent>dynamicTextContents=new ArrayList<>();
    //add view to linear layout
    LinearLayout child = (LinearLayout) View.inflate(this.getActivity(), R.layout.zzzdynamic_activity_history_view_item, null);
    mainLinearLayout.addView(child);

    //find the views using id and get their reference
    TextView name=child.findViewById(R.id.tvName);
    TextView value=child.findViewById(R.id.tvValue);



    name.setText(textName);



    ArrayList<ActivityData>dataRows;

    DynamicTextContent dynamicTextContent=new DynamicTextContent();
    // Loads the saved rows for this data id; get(0) below requires at least one.
    dataRows=mDBHelper.getActivityData(activityDataId);
    Log.d("cat","list2 size"+dataRows.size());
    // The strings "0" and "null" both mean no catalogue item was picked, so the free text is shown
    // instead.
    String id=dataRows.get(0).getCrop_management_activity_data_choices_id();

    Log.d("cat","vslue of id"+id);
    Log.d("cat","other"+dataRows.get(0).getCrop_management_activity_data_text_area());

    // The definition is fetched again for each category test; category "20" resolves the choice id
    // to a fertilizer generic name.
    if(mDBHelper.getActivityItems(activity_id).get(0).getCrop_management_activity_category().contentEquals("20"))
    {
      // fertilizer
      if(!id.contentEquals("0") && !id.contentEquals("null"))
      {
        // getFertiliserName must return at least one row for a picked id, or get(0) throws.
        value.setText(mDBHelper.getFertiliserName(id).get(0).getFertilizer_generic());
      }
      else
      {
        value.setText(dataRows.get(0).getCrop_management_activity_data_text_area());
      }
    }
    else if(mDBHelper.getActivityItems(activity_id).get(0).getCrop_management_activity_category().contentEquals("30"))
    {   // pesticide
      Log.d("pesticide","pesticide"+id);
      // Category "30" follows the same rule with the pesticide catalogue.
      if (!id.contentEquals("0") && !id.contentEquals("null")) {
        String pestName=mDBHelper.getPesticideName(id).get(0).getPesticide_generic();
        Log.d("pesticide","pesticide name"+pestName);
        value.setText(pestName);
      } else {
        value.setText(dataRows.get(0).getCrop_management_activity_data_text_area());
      }
    }
    else
    {
      // Any other category always shows the free text.
      value.setText(dataRows.get(0).getCrop_management_activity_data_text_area());
    }


    // Bundles the row, label and value so createDynamicText can record the row and value view.
    dynamicTextContent.setLinearLayout(child);
    dynamicTextContent.setName(name);
    dynamicTextContent.setTextView(value);

    dynamicTextContents.add(dynamicTextContent);





    return dynamicTextContents;
  }


  /**
   * Same row layout as text, but the value comes from the activity's choice list instead of free
   * text.
   */
  public ArrayList<DynamicTextContent>textCombo(String textName,String activityDataId,String activity_id)
  {

    ArrayList<DynamicTextContent>dynamicTextContents=new ArrayList<>();
    //add view to linear layout
    LinearLayout child = (LinearLayout) View.inflate(this.getActivity(), R.layout.zzzdynamic_activity_history_view_item, null);
    mainLinearLayout.addView(child);

    //find the views using id and get their reference
    TextView name=child.findViewById(R.id.tvName);
    TextView value=child.findViewById(R.id.tvValue);



    name.setText(textName);



    ArrayList<ActivityData>dataRows;

    DynamicTextContent dynamicTextContent=new DynamicTextContent();
    dataRows=mDBHelper.getActivityData(activityDataId);
    ArrayList<ZZZActivityChoices> choices;
    Log.d("cat","list2 size"+dataRows.size());
    String id=dataRows.get(0).getCrop_management_activity_data_choices_id();
    Log.d("cat","vslue of id"+id);
    // Looked up by both the stored choice id and the activity id, so a choice id that belongs to
    // another activity matches nothing.
    choices=mDBHelper.getActivityChoiceName(id,activity_id);

    String value_str;
    // Guards against an empty lookup, unlike the get(0) calls on dataRows.
    value_str= choices.size()>0? choices.get(0).getCrop_management_activity_choices_id():"";

    Log.d("spinner","size>"+choices.size());
    // Shows the getCrop_management_activity_choices_id value of the first match, or an empty
    // string when nothing matches.
    value.setText(value_str);


    dynamicTextContent.setLinearLayout(child);
    dynamicTextContent.setName(name);
    dynamicTextContent.setTextView(value);

    dynamicTextContents.add(dynamicTextContent);





    return dynamicTextContents;
  }



  /**
   * Downloads url, shows it in the ImageView with the given id inside layout, then caches it as
   * filename under GlobalStuffs.directory_ext on external storage, a different directory from the
   * one Image reads.
   */
  public void fetch_image(String url,final String filename,final LinearLayout layout,final int id)
  {

    ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
      @Override
      public void onResponse(final Bitmap bitmap)  {
        Log.d("david","url"+url+"<>respose"+bitmap);
        // The id must belong to an ImageView inside layout, or setImageBitmap is called on null.
        ImageView imageView = layout.findViewById(id);
        imageView.setImageBitmap(bitmap);

        // save the downloaded image to external storage
        file = new File(Environment.getExternalStorageDirectory(), GlobalStuffs.directory_ext);
        file = new File(file,filename);
        try (OutputStream os = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity , os);
          os.flush();
          os.close();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }



      }
    }, 0, 0, null, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

      }
    });
    // 5000 ms initial timeout with up to 10 retries, the timeout doubling each retry as above.
    request.setRetryPolicy(new DefaultRetryPolicy(5000, 10, 1.0f));
    AppController.getInstance().addToRequestQueue(request);

  }
}
