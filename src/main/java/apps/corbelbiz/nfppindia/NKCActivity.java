/*
 * Shows the NKC entries returned by DatabaseHelper.getNKCList in a RecyclerView backed by
 * NKCAdapter, under a screen title set to NKC. The list is read once in onCreate and is not
 * refreshed afterwards.
 */
package apps.corbelbiz.nfppindia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.NKCAdapter;

public class NKCActivity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    RecyclerView recyclerView;
    NKCAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nkc);

        mDBHelper = new DatabaseHelper(this);
        TextView title = findViewById(R.id.title);
        title.setText("NKC");


        recyclerView = findViewById(R.id.recycler_id);
        adapter = new NKCAdapter(this, mDBHelper.getNKCList());
        recyclerView.setAdapter(adapter);

    }
}
