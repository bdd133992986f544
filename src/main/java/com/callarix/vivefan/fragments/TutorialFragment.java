/*
 * Builds one page of a tutorial pager. newInstance stores a page index in the argument Bundle, and
 * onCreateView reads that index back, inflates fragment_tutorial and fills the step image, the
 * text panel's background, the title and the body for that page. Fonts come from FontUtils through
 * the activity's application context, so the fragment must be attached to an activity when its
 * view is created. Each newInstance call also overwrites a shared static reference, and
 * getInstance returns that reference.
 */
package com.callarix.vivefan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.vivefan.R;
import com.callarix.vivefan.utils.FontUtils;

public class TutorialFragment extends Fragment {

    private static final String TAG = TutorialFragment.class.getSimpleName();

    /* Instancia */
    private static TutorialFragment INSTANCE = null;

    /* Atributos */
    private Integer mPosition;

    /*
     *   Métodos
     */

    // Instancias
    public static TutorialFragment newInstance(int position) {
        // Replaces the static reference on every call, so getInstance returns the most recently
        // created page, whatever its position. It is null until the first call.
        INSTANCE = new TutorialFragment();
        Bundle args = new Bundle();
        // The key "position" must match the key read in onCreateView, or mPosition is never set
        // from the arguments.
        args.putInt("position", position);
        INSTANCE.setArguments(args);

        return INSTANCE;
    }

    public static TutorialFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recogemos todos los atributos del Bundle
        Bundle args = getArguments();
        // The arguments are read each time the view is built, not in onCreate, so mPosition is
        // refreshed whenever the view is rebuilt.
        if (args != null) {
            mPosition = args.getInt("position");
        }

        // Crear la vista
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // Asociar componentes
        LinearLayout textLayout = (LinearLayout) rootView.findViewById(R.id.textLayout);
        ImageView stepImage = (ImageView)rootView.findViewById(R.id.stepImage);
        TextView stepTitle = (TextView) rootView.findViewById(R.id.stepTitle);
        // getActivity() must be non-null here. Both text views get their typeface before any text
        // is assigned.
        stepTitle.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));
        TextView stepText = (TextView) rootView.findViewById(R.id.stepText);
        stepText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        // These defaults remain when a case does not assign a field. Position 3 keeps the empty
        // title. An index outside 0 to 5 matches no case, so both texts stay empty and the image
        // and background stay as the layout defines them.
        String title = "";
        String text = "";

        // Inicializar valores de la pagina
        switch (mPosition) {
            // Positions 1 and 3 give the text panel R.drawable.background, and every other
            // position clears it to null. Pages 0 and 1 use the same title and text, so only the
            // image and the background tell them apart.
            case 0:
                stepImage.setImageResource(R.drawable.paso1);
                textLayout.setBackgroundDrawable(null);
                title = "\u00a1Navega y disfruta!";
                text = "Encuentra contenidos exclusivos, actividades en tiempo real, juegos para t\u00ed y tus amigos, y muchos m\u00e1s";
                break;
            case 1:
                stepImage.setImageResource(R.drawable.paso2);
                textLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.background));
                title = "\u00a1Navega y disfruta!";
                text = "Encuentra contenidos exclusivos, actividades en tiempo real, juegos para t\u00ed y tus amigos, y muchos m\u00e1s";
                break;
            case 2:
                stepImage.setImageResource(R.drawable.paso3);
                textLayout.setBackgroundDrawable(null);
                title = "";
                text = "Navega por tu perfil para conocer tus puntos, tu puesto en el ranking, el de tus amigos o las insignias que has ganado";
                break;
            // No title is assigned here, so page 3 shows the empty initial title. Page 2 gets the
            // same result by setting the title to empty explicitly.
            case 3:
                stepImage.setImageResource(R.drawable.paso4);
                textLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.background));
                text = "Navega por tu perfil para conocer tus puntos, tu puesto en el ranking, el de tus amigos o las insignias que has ganado";
                break;
            case 4:
                stepImage.setImageResource(R.drawable.paso5);
                textLayout.setBackgroundDrawable(null);
                title = "Eventos LIVE";
                text = "\u00a1Inf\u00f3rmate de todas las actividades organizadas en tiempo real!";
                break;
            case 5:
                stepImage.setImageResource(R.drawable.paso6);
                textLayout.setBackgroundDrawable(null);
                title = "Gana y canjea premios";
                text = "Tus puntos se transformar\u00e1n en estupendos premios exclusivos";
                break;
        }

        // The strings are applied once after the switch, so each case only has to assign them.
        stepTitle.setText(title);
        stepText.setText(text);

        // Devolver la vista
        return rootView;
    }
}
