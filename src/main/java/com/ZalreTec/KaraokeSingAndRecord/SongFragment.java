/*
 * Shows a fixed list of band and singer names in a RecyclerView and opens a TabFragment for the
 * row the user taps. The name array goes to SingleListAdatptor together with an ICCallBAck. When
 * the adapter reports a tapped position, that row index is placed in a bundle under "pos" and
 * passed to BaseActivity.launchSubActivity along with TabFragment's class name. The view is
 * inflated in onCreateView, and the list is wired in onViewCreated once the view hierarchy exists.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalreTec.KaraokeSingAndRecord.adaptor.SingleListAdatptor;
import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.ZalreTec.KaraokeSingAndRecord.model.ICCallBAck;

public class SongFragment extends Fragment
{
    /**
     * Row order is meaningful: the index passed on as "pos" is an index into this array. Inserting
     * or reordering names therefore changes which entry a receiver of that value sees. The entry
     * with a Unicode escape renders with an accented e.
     */
    String[] singers =
            { "The Beatles",
                    "Elvis Presley",
                    "Michael Jackson",
                    "Madonna",
                    "Elton John",
                    "Led Zeppelin",
                    "Pink Floyd",
                    "Rihanna",
                    "Mariah Carey",
                    "Celine Dion",
                    "Whitney Houston",
                    "Queen",
                    "The Rolling Stones",
                    "ABBA",
                    "Taylor Swift",
                    "Eminem",
                    "Garth Brooks",
                    "Eagles",
                    "U2",
                    "Billy Joel",
                    "Phil Collins",
                    "Aerosmith",
                    "Frank Sinatra",
                    "Barbra Streisand",
                    "Kanye West",
                    "Bruce Springsteen",
                    "Bee Gees",
                    "Metallica",
                    "JayZ",
                    "Bon Jovi",
                    "Lil Wayne",
                    "Bruno Mars",
                    "Britney Spears",
                    "Rod Stewart",
                    "Lady Gaga",
                    "Fleetwood Mac",
                    "George Strait",
                    "Guns N Roses",
                    "Backstreet Boys",
                    "Neil Diamond",
                    "Prince",
                    "Paul McCartney",
                    "Kenny Rogers",
                    "Janet Jackson",
                    "Julio Iglesias",
                    "Chicago",
                    "The Carpenters",
                    "Bob Dylan",
                    "Dire Straits",
                    "Bryan Adams",
                    "Def Leppard",
                    "Cher",
                    "Lionel Richie",
                    "Genesis",
                    "James Taylor",
                    "Olivia NewtonJohn",
                    "Stevie Wonder",
                    "Linda Ronstadt",
                    "Tina Turner",
                    "Donna Summer",
                    "The Beach Boys",
                    "The Who",
                    "Barry White",
                    "Katy Perry",
                    "Adele",
                    "Santana",
                    "Shania Twain",
                    "Van Halen",
                    "Red Hot Chili Peppers",
                    "Foreigner",
                    "The Doors",
                    "George Michael",
                    "Reba McEntire",
                    "Meat Loaf",
                    "Barry Manilow",
                    "Tom Petty",
                    "Johnny Hallyday",
                    "Beyonc\u00e9",
                    "Journey",
                    "The Black Eyed Peas",
                    "Kenny G",
                    "Enya",
                    "Robbie Williams",
                    "Alabama",
                    "Nirvana",
                    "The Police",
                    "Bob Marley",
                    "Kiss",
                    "Aretha Franklin"
            };

    private RecyclerView recyclerView;
    private SingleListAdatptor mAdapter;
    private TabFragment tabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The host activity is cast to MainActivity for its action bar, so this fragment works
        // only inside MainActivity.
        View v = inflater.inflate(R.layout.song_list,container,false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Band & Singer");

        return v;
    }

    /**
     * Wiring happens here rather than in onCreateView, so findViewById runs against the fully
     * inflated view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter receives the host activity, the name array and a callback. When the adapter
        // calls getPosition(pos), that position goes into the bundle built below.
        mAdapter = new SingleListAdatptor(getActivity(),singers,new ICCallBAck() {
            @Override
            public void getPosition(int pos) {
                Bundle bundle = new Bundle();
                // The host is cast to BaseActivity for launchSubActivity, which receives
                // TabFragment's class name as a string plus this bundle. Receivers read the row
                // index back under the key "pos".
                bundle.putInt("pos",pos);
                ((BaseActivity)getActivity()).launchSubActivity(TabFragment.class.getName(),bundle);
            }
        });

        // A LinearLayoutManager with no orientation argument gives a vertical scrolling list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The layout manager is set before the adapter, because RecyclerView cannot lay out items
        // without one.
        recyclerView.setAdapter(mAdapter);
    }
}
