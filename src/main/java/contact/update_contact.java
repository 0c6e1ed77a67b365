package contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidhive.androidsqlite.DatabaseHandler;

import com.support.help.tracker.R;

import java.io.ByteArrayOutputStream;

/**
 * Adds a contact, or edits the one whose id comes as the extra "IdContact". ListContact reloads
 * its list in onResume when this screen finishes.
 */
public class update_contact extends AppCompatActivity {
    DatabaseHandler db = null;
    Contact contact = null;
    EditText fistname = null;
    EditText telephone = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_contact);
        db = new DatabaseHandler(this.getApplicationContext());
        fistname = findViewById(R.id.fistname);
        telephone = findViewById(R.id.telephone);

        String idContact = getIntent().getStringExtra("IdContact");
        if (idContact != null) {
            contact = db.getContactByID(idContact);
            fistname.setText(contact.getFistname());
            telephone.setText(contact.getTelephone());
        }

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored without whitespace, as the import does, so getContactByNumber finds it.
                String phoneNo = telephone.getText().toString().replaceAll("\\s+", "");
                if (contact != null) {
                    // An edit keeps the stored picture
                    contact.setFistname(fistname.getText().toString());
                    contact.setTelephone(phoneNo);
                    db.updateContactImage(contact);
                } else {
                    // A new contact gets the icon that the import gives contacts without a picture
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos);
                    db.addContactImage(new Contact(fistname.getText().toString(), phoneNo,
                            Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT), false));
                }
                finish();
            }
        });
    }
}
