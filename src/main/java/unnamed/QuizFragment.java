/*
 * Runs a timed multiple-choice quiz whose questions arrive as JSON array text in the fragment
 * arguments. loadQuestions turns each element into a QuizQuestion and installs a QuizAdapter in
 * answering mode. A row click records the choice in two places: the option flags on the
 * QuizQuestion and the shared answers array. Submit scores answers, stops the self-posting
 * timerTask and swaps in a review-mode adapter that reads the flags. Reset clears the flags and
 * the clock and restarts the timer. onCreateView must look up every view before initLabels and
 * loadQuestions run, because both write to those views.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.eurekacontainerservice.R;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose fields hold the quiz state shared by the click handlers, the timer Runnable and
 * the inner adapter.
 */
public class QuizFragment extends Fragment {
    private Context context;
    private View rootView;
    private Handler handler;
    private Runnable timerTask;

    private TextView timeText;
    private TextView resultText;

    private Button submitButton;
    private Button resetButton;
    private ListView quizList;
    /**
     * Parsed questions, indexed by list position; QuizAdapter reads and changes their per-option
     * selected flags, which drive the radio backgrounds and the review marks.
     */
    ArrayList<QuizQuestion> questions;

    /**
     * Chosen option per question, indexed like questions: 0 means nothing chosen and 1 to 5 mean A
     * to E. Sized in loadQuestions and zeroed after each submit.
     */
    private int[] answers;

    /**
     * Elapsed quiz time advanced by timerTask; minutes and seconds roll over at 60, while hours
     * grows without a limit.
     */
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    /**
     * Zero-padded pieces of the clock text, rebuilt on every tick.
     */
    private String hoursText = null;
    private String minutesText = null;
    private String secondsText = null;
    private String label;

    /**
     * Tallies filled by the submit handler; only rightCount reaches the screen, as the numerator
     * of resultText.
     */
    private int rightCount = 0;
    private int wrongCount = 0;
    private int skippedCount = 0;

    /**
     * A Handler built with no Looper binds to the Looper of the constructing thread, so every
     * timer tick posted through it runs on that thread.
     */
    public QuizFragment() {
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance keeps its fields when the view is recreated, so the clock fields
        // carry over and the timer resumes from them, while loadQuestions rebuilds questions and
        // answers from the arguments.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.quiz_layout_lms, container, false);

        Bundle bundle = this.getArguments();
        // The value is handed to loadQuestions and parsed directly as JSON array text, not opened
        // as a file; the arguments Bundle must be set and must hold this key.
        String questionsJson = bundle.getString("TOPIC_QUIZ_FILEPATH");
        this.context = getActivity();

        quizList = rootView.findViewById(R.id.list_quize);
        timeText = rootView.findViewById(R.id.txt_time);
        resultText = rootView.findViewById(R.id.txt_right);
        submitButton = rootView.findViewById(R.id.btn_submit);
        resetButton = rootView.findViewById(R.id.btn_reset);

        // Both calls depend on the lookups above: initLabels captions submitButton and
        // resetButton, and loadQuestions fills quizList and resultText.
        initLabels();
        loadQuestions(questionsJson);

        // Start in answering mode: only Submit is offered until the quiz is scored.
        submitButton.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);

        timerTask = new Runnable() {
            @Override
            public void run() {
                // Each tick adds one second and carries both units in the same pass, e.g. 00:59:59
                // becomes seconds 60, then minutes 60, then 01:00:00.
                seconds++;
                if (seconds == 60) {
                    minutes++;
                    seconds = 0;
                }
                if (minutes == 60) {
                    hours++;
                    minutes = 0;
                }

                // Values below 10 get a leading zero, so 7 shows as "07"; hours at 100 or more
                // show three or more digits.
                hoursText = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);
                minutesText = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
                secondsText = seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
                timeText.setText(hoursText + ":" + minutesText + ":" + secondsText);

                // Each tick reschedules itself one second later; removeCallbacks in the submit
                // handler or in onDestroyView is what ends the chain.
                handler.postDelayed(this, 1000);
            }
        };
        // The first tick comes after 100 ms and shows 00:00:01; later ticks follow every 1000 ms.
        handler.postDelayed(timerTask, 100);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Counters start from zero so that a submit following a reset does not add
                    // onto the previous score.
                    rightCount = 0;
                    wrongCount = 0;
                    skippedCount = 0;
                    submitButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.VISIBLE);
                    // The review adapter reads the selection flags, which are still set at this
                    // point, so each row can mark what was chosen against the correct option.
                    quizList.setAdapter(new QuizAdapter(context, questions, true));
                    // Removing the pending tick freezes the clock at the time of submission.
                    handler.removeCallbacks(timerTask);

                    for (int i = 0; i < questions.size(); i++) {
                        // The chosen index as text is compared to correct_ans, ignoring case:
                        // answers[i] = 3 with correct "3" counts right, an unmatched 0 counts
                        // skipped, and any other value counts wrong.
                        String attempted = String.valueOf(answers[i]);
                        String correct = questions.get(i).getCorrectAnswer();
                        if (correct.equalsIgnoreCase(attempted))
                            rightCount++;
                        else if (answers[i] == 0)
                            skippedCount++;
                        else
                            wrongCount++;
                    }
                    // Shows right answers over the question total, e.g. 7 correct of 10 gives
                    // "7/10".
                    resultText.setText(rightCount + "/" + questions.size());

                    // Zeroing answers means the next attempt starts with no recorded picks; the
                    // selection flags stay set for the review rows and are cleared by reset.
                    for (int i = 0; i < questions.size(); i++) {
                        answers[i] = 0;
                    }

                    label = QuizUtils.getLabel();
                } catch (Exception ex) {
                    // Any exception, including questions being null when no question was loaded,
                    // is printed and the rest of the handler is skipped.
                    ex.printStackTrace();
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Back to answering mode: Submit is shown again and Reset is hidden.
                    submitButton.setVisibility(View.VISIBLE);
                    resetButton.setVisibility(View.GONE);

                    // Clears every option flag so the new answering adapter shows empty radios;
                    // answers needs no clearing here because submit already zeroed it.
                    for (int i = 0; i < questions.size(); i++) {
                        questions.get(i).setOptionASelected(false);
                        questions.get(i).setOptionBSelected(false);
                        questions.get(i).setOptionCSelected(false);
                        questions.get(i).setOptionDSelected(false);
                        questions.get(i).setOptionESelected(false);
                    }
                    quizList.setAdapter(new QuizAdapter(context, questions, false));

                    rightCount = 0;
                    wrongCount = 0;
                    skippedCount = 0;

                    // The clock restarts from zero for the new attempt.
                    hours = 0;
                    minutes = 0;
                    seconds = 0;

                    // Reset is only visible after submit has removed the pending tick, so this
                    // post starts a single tick chain; with no delay, the first tick raises
                    // seconds from 0 and the display reads 00:00:01 at once.
                    handler.postDelayed(timerTask, 0);
                    resultText.setText(rightCount + "/" + questions.size());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick chain so it no longer writes to the views of the hierarchy being torn
        // down; the next onCreateView posts a new first tick.
        handler.removeCallbacks(timerTask);
    }

    /**
     * Sets fixed captions on the header texts and both buttons; it must run after submitButton and
     * resetButton are assigned.
     */
    private void initLabels() {
        try {
            getArguments();

            TextView timerTitle = rootView.findViewById(R.id.txt_timeName);
            TextView resultTitle = rootView.findViewById(R.id.txt_questionName);
            TextView quizTitle = rootView.findViewById(R.id.txtQuize);

            timerTitle.setText("Time");
            resultTitle.setText("Result");
            quizTitle.setText(Html.fromHtml("Quiz"));
            submitButton.setText("Submit");
            resetButton.setText("Reset");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one QuizQuestion per JSON element, then sizes answers and installs the answering-mode
     * adapter only when at least one question was built.
     */
    private void loadQuestions(String questionsJson) {
        try {
            // Text that is not a JSON array throws here; the catch below prints it and nothing is
            // shown in the list.
            JSONArray jsonList = new JSONArray(questionsJson);

            // For an empty array, questions keeps its earlier value (null on a first load) and no
            // adapter is set.
            if (jsonList.length() > 0) {
                questions = new ArrayList<QuizQuestion>();

                for (int i = 0; i < jsonList.length(); i++) {
                    // Every element needs all eight keys; getString throws on a missing one, which
                    // ends the loop and skips the adapter setup below.
                    JSONObject jsonObject = jsonList.getJSONObject(i);
                    String qstText = jsonObject.getString("qst_text");
                    String ans1 = jsonObject.getString("ans1");
                    String ans2 = jsonObject.getString("ans2");
                    String ans3 = jsonObject.getString("ans3");
                    String ans4 = jsonObject.getString("ans4");
                    String ans5 = jsonObject.getString("ans5");
                    String reason = jsonObject.getString("reason");
                    String correctAnswer = jsonObject.getString("correct_ans");

                    QuizQuestion questionItem = new QuizQuestion();
                    questionItem.setQuestionText(qstText);
                    questionItem.setOptionA(ans1);
                    questionItem.setOptionB(ans2);
                    questionItem.setOptionC(ans3);
                    questionItem.setOptionD(ans4);
                    questionItem.setOptionE(ans5);
                    questionItem.setReason(reason);
                    questionItem.setCorrectAnswer(correctAnswer);

                    // Non-empty text marks an option as present. The adapter hides C, D and E when
                    // their flag is false (for example, ans5 = "" hides row E) and always renders
                    // A and B.
                    if (ans1 != null && ans1.length() > 0)
                        questionItem.setHasOptionA(true);
                    if (ans2 != null && ans2.length() > 0)
                        questionItem.setHasOptionB(true);

                    if (ans3 != null && ans3.length() > 0)
                        questionItem.setHasOptionC(true);

                    if (ans4 != null && ans4.length() > 0)
                        questionItem.setHasOptionD(true);

                    if (ans5 != null && ans5.length() > 0)
                        questionItem.setHasOptionE(true);

                    questions.add(questionItem);
                }

                if (questions != null && questions.size() > 0) {
                    // answers gets one slot per question, at the same index as the list position
                    // that the adapter's click handlers write to.
                    answers = new int[questions.size()];
                    quizList.setAdapter(new QuizAdapter(context, questions, false));
                    resultText.setText(rightCount + "/" + questions.size());
                    QuizUtils.getLabel();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Renders one row per question. reviewMode chooses between answering, where options are
     * enabled and the reason is hidden, and review, where options are locked and the correct
     * option, a tick or cross icon and the reason are shown. Inflation uses the fragment's context
     * field, which must be an Activity.
     */
    private class QuizAdapter extends BaseAdapter {

        private ArrayList<QuizQuestion> questions;
        public boolean reviewMode = false;

        public QuizAdapter(Context context, ArrayList<QuizQuestion> questions, boolean reviewMode) {
            this.questions = questions;
            this.reviewMode = reviewMode;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
            ViewHolder holder;

            // A new row view has its child lookups cached once in a ViewHolder stored as its tag.
            // A recycled row reuses that holder, so every text, visibility, enabled state and
            // listener below is set again for the current position.
            if (rowView == null) {
                holder = new ViewHolder();
                // The cast requires the fragment's context to be an Activity.
                rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_item_quiz, null);
                holder.questionLayout = rowView.findViewById(R.id.lay_question_quiz);
                RelativeLayout optionALayout = rowView.findViewById(R.id.ll_ansA);
                RelativeLayout optionBLayout = rowView.findViewById(R.id.ll_ansB);
                holder.optionCLayout = rowView.findViewById(R.id.ll_ansC);
                holder.optionDLayout = rowView.findViewById(R.id.ll_ansD);
                holder.optionELayout = rowView.findViewById(R.id.ll_ansE);
                holder.radioA = rowView.findViewById(R.id.btn_ansA);
                holder.radioB = rowView.findViewById(R.id.btn_ansB);
                holder.radioC = rowView.findViewById(R.id.btn_ansC);
                holder.radioD = rowView.findViewById(R.id.btn_ansD);
                holder.radioE = rowView.findViewById(R.id.btn_ansE);
                holder.questionLabel = rowView.findViewById(R.id.lbl_question);
                holder.questionText = rowView.findViewById(R.id.txt_question);
                holder.reasonLayout = rowView.findViewById(R.id.llReason);
                holder.reasonText = rowView.findViewById(R.id.txt_reason);
                holder.correctAnswerText = rowView.findViewById(R.id.txt_CorrectAnswer);
                holder.optionAText = rowView.findViewById(R.id.txt_ansA);
                holder.optionBText = rowView.findViewById(R.id.txt_ansB);
                holder.optionCText = rowView.findViewById(R.id.txt_ansC);
                holder.optionDText = rowView.findViewById(R.id.txt_ansD);
                holder.optionEText = rowView.findViewById(R.id.txt_ansE);
                holder.optionALabel = rowView.findViewById(R.id.txt_opnA);
                holder.optionBLabel = rowView.findViewById(R.id.txt_opnB);
                holder.optionCLabel = rowView.findViewById(R.id.txt_opnC);
                holder.optionDLabel = rowView.findViewById(R.id.txt_opnD);
                holder.optionELabel = rowView.findViewById(R.id.txt_opnE);
                holder.resultIcon = rowView.findViewById(R.id.image_rORw);
                holder.questionText.setPadding(5, 0, 0, 5);
                holder.questionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // Text containing an image tag is rewritten before rendering: escaped \' becomes ' and
            // "resources/" is removed. For example, <img src=\'resources/fig1.png\'> becomes <img
            // src='fig1.png'>, and that src is the path imageGetter opens. Other text goes to
            // Html.fromHtml unchanged.
            if (questions.get(position).getQuestionText().contains("<img src")) {
                holder.questionLabel.setText(String.valueOf(position + 1) + " )");
                String question = questions.get(position).getQuestionText();
                question = replaceText(question, "\\'", "'");
                question = question.replace("resources/", "");
                holder.questionText.setText(Html.fromHtml(question, imageGetter, null));
            } else {
                holder.questionLabel.setText(String.valueOf(position + 1) + " )");
                holder.questionText.setText(Html.fromHtml(questions.get(position).getQuestionText(), imageGetter, null));
            }

            // Options A and B are always rendered, whatever their has-option flags say.
            if (questions.get(position).getOptionA().contains("<img src")) {
                String optionA = questions.get(position).getOptionA();
                optionA = replaceText(optionA, "\\'", "'");
                optionA = optionA.replace("resources/", "");

                holder.optionAText.setText(Html.fromHtml(optionA, imageGetter, null));
            } else
                holder.optionAText.setText(Html.fromHtml(questions.get(position).getOptionA(), imageGetter, null));

            if (questions.get(position).getOptionB().contains("<img src")) {
                String optionB = questions.get(position).getOptionB();
                optionB = replaceText(optionB, "\\'", "'");
                optionB = optionB.replace("resources/", "");
                holder.optionBText.setText(Html.fromHtml(optionB, imageGetter, null));
            } else
                holder.optionBText.setText(Html.fromHtml(questions.get(position).getOptionB(), imageGetter, null));

            // C's radio, text, label and container are shown or hidden together, so a recycled row
            // from a five-option question loses options this question lacks.
            if (questions.get(position).hasOptionC()) {
                holder.radioC.setVisibility(View.VISIBLE);
                holder.optionCText.setVisibility(View.VISIBLE);
                holder.optionCLabel.setVisibility(View.VISIBLE);
                holder.optionCLayout.setVisibility(View.VISIBLE);
                if (questions.get(position).getOptionC().contains("<img src")) {
                    String optionC = questions.get(position).getOptionC();
                    optionC = replaceText(optionC, "\\'", "'");
                    optionC = optionC.replace("resources/", "");
                    holder.optionCText.setText(Html.fromHtml(optionC, imageGetter, null));
                } else
                    holder.optionCText.setText(Html.fromHtml(questions.get(position).getOptionC(), imageGetter, null));
            } else {
                holder.radioC.setVisibility(View.GONE);
                holder.optionCText.setVisibility(View.GONE);
                holder.optionCLabel.setVisibility(View.GONE);
                holder.optionCLayout.setVisibility(View.GONE);
            }

            if (questions.get(position).hasOptionD()) {
                holder.radioD.setVisibility(View.VISIBLE);
                holder.optionDText.setVisibility(View.VISIBLE);
                holder.optionDLabel.setVisibility(View.VISIBLE);
                holder.optionDLayout.setVisibility(View.VISIBLE);
                if (questions.get(position).getOptionD().contains("<img src")) {
                    String optionD = questions.get(position).getOptionD();
                    optionD = replaceText(optionD, "\\'", "'");
                    optionD = optionD.replace("resources/", "");
                    holder.optionDText.setText(Html.fromHtml(optionD, imageGetter, null));
                } else
                    holder.optionDText.setText(Html.fromHtml(questions.get(position).getOptionD(), imageGetter, null));
            } else {
                holder.radioD.setVisibility(View.GONE);
                holder.optionDText.setVisibility(View.GONE);
                holder.optionDLabel.setVisibility(View.GONE);
                holder.optionDLayout.setVisibility(View.GONE);
            }

            if (questions.get(position).hasOptionE()) {
                holder.radioE.setVisibility(View.VISIBLE);
                holder.optionEText.setVisibility(View.VISIBLE);
                holder.optionELabel.setVisibility(View.VISIBLE);
                holder.optionELayout.setVisibility(View.VISIBLE);
                if (questions.get(position).getOptionE().contains("<img src")) {
                    String optionE = questions.get(position).getOptionE();
                    optionE = replaceText(optionE, "\\'", "'");
                    optionE = optionE.replace("resources/", "");
                    holder.optionEText.setText(Html.fromHtml(optionE, imageGetter, null));
                } else
                    holder.optionEText.setText(Html.fromHtml(questions.get(position).getOptionE(), imageGetter, null));
            } else {
                holder.radioE.setVisibility(View.GONE);
                holder.optionEText.setVisibility(View.GONE);
                holder.optionELabel.setVisibility(View.GONE);
                holder.optionELayout.setVisibility(View.GONE);
            }

            // Disabling all fifteen option views stops their click listeners from firing, which
            // locks the choices during review.
            if (reviewMode) {
                holder.radioA.setEnabled(false);
                holder.radioB.setEnabled(false);
                holder.radioC.setEnabled(false);
                holder.radioD.setEnabled(false);
                holder.radioE.setEnabled(false);
                holder.optionAText.setEnabled(false);
                holder.optionBText.setEnabled(false);
                holder.optionCText.setEnabled(false);
                holder.optionDText.setEnabled(false);
                holder.optionEText.setEnabled(false);
                holder.optionALabel.setEnabled(false);
                holder.optionBLabel.setEnabled(false);
                holder.optionCLabel.setEnabled(false);
                holder.optionDLabel.setEnabled(false);
                holder.optionELabel.setEnabled(false);

                // Made visible on every review bind because the branch below may have hidden
                // reasonText on this recycled row.
                holder.reasonLayout.setVisibility(View.VISIBLE);
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.correctAnswerText.setVisibility(View.VISIBLE);
                holder.resultIcon.setVisibility(View.VISIBLE);

                // A question counts as attempted when any of its five selected flags is set.
                if (questions.get(position).isOptionASelected() || questions.get(position).isOptionBSelected() || questions.get(position).isOptionCSelected() || questions.get(position).isOptionDSelected() || questions.get(position).isOptionESelected()) {
                    // correct_ans "1" to "5" maps to A to E, and the tick icon appears only when
                    // that option's flag is set. Any other value matches no branch, and the text
                    // and icon are not set here.
                    if (questions.get(position).getCorrectAnswer().equals("1")) {
                        holder.correctAnswerText.setText("The correct option is " + " : A");
                        if (!questions.get(position).isOptionASelected())
                            holder.resultIcon.setImageResource(R.drawable.wrong);
                        else
                            holder.resultIcon.setImageResource(R.drawable.tick_1);
                    } else if (questions.get(position).getCorrectAnswer().equals("2")) {
                        holder.correctAnswerText.setText("The correct option is " + " : B");
                        if (!questions.get(position).isOptionBSelected())
                            holder.resultIcon.setImageResource(R.drawable.wrong);
                        else
                            holder.resultIcon.setImageResource(R.drawable.tick_1);
                    } else if (questions.get(position).getCorrectAnswer().equals("3")) {
                        holder.correctAnswerText.setText("The correct option is " + " : C");
                        if (!questions.get(position).isOptionCSelected())
                            holder.resultIcon.setImageResource(R.drawable.wrong);
                        else
                            holder.resultIcon.setImageResource(R.drawable.tick_1);
                    } else if (questions.get(position).getCorrectAnswer().equals("4")) {
                        holder.correctAnswerText.setText("The correct option is " + " : D");
                        if (!questions.get(position).isOptionDSelected())
                            holder.resultIcon.setImageResource(R.drawable.wrong);
                        else
                            holder.resultIcon.setImageResource(R.drawable.tick_1);
                    } else if (questions.get(position).getCorrectAnswer().equals("5")) {
                        holder.correctAnswerText.setText("The correct option is " + " : E");
                        if (!questions.get(position).isOptionESelected())
                            holder.resultIcon.setImageResource(R.drawable.wrong);
                        else
                            holder.resultIcon.setImageResource(R.drawable.tick_1);
                    }
                } else {
                    // With no option chosen, the row shows "Not Attempted" together with the cross
                    // icon.
                    holder.correctAnswerText.setText("Not Attempted");
                    holder.resultIcon.setImageResource(R.drawable.wrong);
                }

                // The reason is shown only for attempted questions with non-empty reason text,
                // after the same image-tag rewriting used for options.
                if (questions.get(position).isOptionASelected() || questions.get(position).isOptionBSelected() || questions.get(position).isOptionCSelected() || questions.get(position).isOptionDSelected() || questions.get(position).isOptionESelected()) {
                    if (questions.get(position).getReason() != null && questions.get(position).getReason().length() > 0) {
                        if (questions.get(position).getReason().contains("<img src")) {
                            String reason = questions.get(position).getReason();
                            reason = replaceText(reason, "\\'", "'");
                            reason = reason.replace("resources/", "");
                            holder.reasonText.setText(Html.fromHtml("Reason  : " + reason, imageGetter, null));
                        } else
                            holder.reasonText.setText(Html.fromHtml("Reason  : " + questions.get(position).getReason(), imageGetter, null));
                    } else
                        holder.reasonText.setVisibility(View.GONE);
                } else
                    holder.reasonText.setVisibility(View.GONE);
            } else {
                // Answering mode: every option is enabled and the review parts are hidden.
                holder.radioA.setEnabled(true);
                holder.radioB.setEnabled(true);
                holder.radioC.setEnabled(true);
                holder.radioD.setEnabled(true);
                holder.radioE.setEnabled(true);
                holder.optionAText.setEnabled(true);
                holder.optionBText.setEnabled(true);
                holder.optionCText.setEnabled(true);
                holder.optionDText.setEnabled(true);
                holder.optionEText.setEnabled(true);
                holder.optionALabel.setEnabled(true);
                holder.optionBLabel.setEnabled(true);
                holder.optionCLabel.setEnabled(true);
                holder.optionDLabel.setEnabled(true);
                holder.optionELabel.setEnabled(true);

                holder.reasonLayout.setVisibility(View.GONE);
                holder.reasonText.setVisibility(View.GONE);
                holder.correctAnswerText.setVisibility(View.GONE);
            }

            // Radio backgrounds follow the selection flags on every bind, so the highlight matches
            // the model and not whatever the recycled view showed before.
            if (questions.get(position).isOptionASelected())
                holder.radioA.setBackgroundResource(R.drawable.radio_button_sel);
            else
                holder.radioA.setBackgroundResource(R.drawable.radio_button);

            if (questions.get(position).isOptionBSelected())
                holder.radioB.setBackgroundResource(R.drawable.radio_button_sel);
            else
                holder.radioB.setBackgroundResource(R.drawable.radio_button);

            if (questions.get(position).isOptionCSelected())
                holder.radioC.setBackgroundResource(R.drawable.radio_button_sel);
            else
                holder.radioC.setBackgroundResource(R.drawable.radio_button);

            if (questions.get(position).isOptionDSelected())
                holder.radioD.setBackgroundResource(R.drawable.radio_button_sel);
            else
                holder.radioD.setBackgroundResource(R.drawable.radio_button);

            if (questions.get(position).isOptionESelected())
                holder.radioE.setBackgroundResource(R.drawable.radio_button_sel);
            else
                holder.radioE.setBackgroundResource(R.drawable.radio_button);

            // The listeners are set again on every bind so they capture this row's position.
            // Picking an unselected option sets its flag, clears the other four and records its
            // number in answers; tapping the option already chosen changes nothing.
            // invalidateViews then redraws every row from the flags.
            holder.radioA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!questions.get(position).isOptionASelected()) {
                        questions.get(position).setOptionASelected(true);
                        questions.get(position).setOptionBSelected(false);
                        questions.get(position).setOptionCSelected(false);
                        questions.get(position).setOptionDSelected(false);
                        questions.get(position).setOptionESelected(false);
                        holder.radioA.setBackgroundResource(R.drawable.radio_button_sel);
                        holder.radioB.setBackgroundResource(R.drawable.radio_button);
                        holder.radioC.setBackgroundResource(R.drawable.radio_button);
                        holder.radioD.setBackgroundResource(R.drawable.radio_button);
                        holder.radioE.setBackgroundResource(R.drawable.radio_button);
                        // Options are numbered 1 to 5 for A to E, the same scale the submit
                        // handler compares with correct_ans.
                        answers[position] = 1;
                    }
                    quizList.invalidateViews();
                }
            });
            holder.radioB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!questions.get(position).isOptionBSelected()) {
                        questions.get(position).setOptionBSelected(true);
                        questions.get(position).setOptionASelected(false);
                        questions.get(position).setOptionCSelected(false);
                        questions.get(position).setOptionDSelected(false);
                        questions.get(position).setOptionESelected(false);
                        holder.radioB.setBackgroundResource(R.drawable.radio_button_sel);
                        holder.radioA.setBackgroundResource(R.drawable.radio_button);
                        holder.radioC.setBackgroundResource(R.drawable.radio_button);
                        holder.radioD.setBackgroundResource(R.drawable.radio_button);
                        holder.radioE.setBackgroundResource(R.drawable.radio_button);
                        answers[position] = 2;
                    }
                    quizList.invalidateViews();
                }
            });
            holder.radioC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!questions.get(position).isOptionCSelected()) {
                        questions.get(position).setOptionCSelected(true);
                        questions.get(position).setOptionASelected(false);
                        questions.get(position).setOptionBSelected(false);
                        questions.get(position).setOptionDSelected(false);
                        questions.get(position).setOptionESelected(false);
                        holder.radioC.setBackgroundResource(R.drawable.radio_button_sel);
                        holder.radioA.setBackgroundResource(R.drawable.radio_button);
                        holder.radioB.setBackgroundResource(R.drawable.radio_button);
                        holder.radioD.setBackgroundResource(R.drawable.radio_button);
                        holder.radioE.setBackgroundResource(R.drawable.radio_button);
                        answers[position] = 3;
                    }
                    quizList.invalidateViews();
                }
            });
            holder.radioD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!questions.get(position).isOptionDSelected()) {
                        questions.get(position).setOptionDSelected(true);
                        questions.get(position).setOptionASelected(false);
                        questions.get(position).setOptionBSelected(false);
                        questions.get(position).setOptionCSelected(false);
                        questions.get(position).setOptionESelected(false);
                        holder.radioD.setBackgroundResource(R.drawable.radio_button_sel);
                        holder.radioA.setBackgroundResource(R.drawable.radio_button);
                        holder.radioB.setBackgroundResource(R.drawable.radio_button);
                        holder.radioC.setBackgroundResource(R.drawable.radio_button);
                        holder.radioE.setBackgroundResource(R.drawable.radio_button);
                        answers[position] = 4;
                    }
                    quizList.invalidateViews();
                }
            });
            holder.radioE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!questions.get(position).isOptionESelected()) {
                        questions.get(position).setOptionESelected(true);
                        questions.get(position).setOptionASelected(false);
                        questions.get(position).setOptionBSelected(false);
                        questions.get(position).setOptionCSelected(false);
                        questions.get(position).setOptionDSelected(false);
                        holder.radioE.setBackgroundResource(R.drawable.radio_button_sel);
                        holder.radioA.setBackgroundResource(R.drawable.radio_button);
                        holder.radioB.setBackgroundResource(R.drawable.radio_button);
                        holder.radioC.setBackgroundResource(R.drawable.radio_button);
                        holder.radioD.setBackgroundResource(R.drawable.radio_button);
                        answers[position] = 5;
                    }
                    quizList.invalidateViews();
                }
            });

            // Tapping an option's label or text forwards to its radio, so the whole row area
            // selects the option; in review these views are disabled, so nothing is forwarded.
            holder.optionALabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioA.performClick();
                }
            });
            holder.optionBLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioB.performClick();
                }
            });
            holder.optionCLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioC.performClick();
                }
            });
            holder.optionDLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioD.performClick();
                }
            });
            holder.optionELabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioE.performClick();
                }
            });
            holder.optionAText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioA.performClick();
                }
            });
            holder.optionBText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioB.performClick();
                }
            });
            holder.optionCText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioC.performClick();
                }
            });
            holder.optionDText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioD.performClick();
                }
            });
            holder.optionEText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioE.performClick();
                }
            });

            return rowView;
        }

        /**
         * Holds a row's child views so they are looked up once per inflated view rather than on
         * every bind.
         */
        private class ViewHolder {
            LinearLayout questionLayout;
            public LinearLayout reasonLayout;

            public RelativeLayout optionCLayout;
            public RelativeLayout optionDLayout;
            public RelativeLayout optionELayout;

            public Button radioA;
            public Button radioB;
            public Button radioC;
            public Button radioD;
            public Button radioE;

            public TextView questionLabel;
            public TextView questionText;
            public TextView reasonText;
            public TextView correctAnswerText;

            public TextView optionAText;
            public TextView optionBText;
            public TextView optionCText;
            public TextView optionDText;
            public TextView optionEText;

            public TextView optionALabel;
            public TextView optionBLabel;
            public TextView optionCLabel;
            public TextView optionDLabel;
            public TextView optionELabel;

            public ImageView resultIcon;
        }
    }

    /**
     * A literal, non-regex replace of every occurrence: from "\\'" (backslash then quote) to "'"
     * turns it\'s into it's.
     */
    private String replaceText(String text, String from, String to) {
        return text.replace(from, to);
    }

    // Loads inline images from local file paths, padded and scaled by screen density
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Treats the img src as a file path. The Drawable is created from the file, and the
            // Bitmap is decoded separately only to read its pixel size. The bounds are that size
            // plus 20 pixels in each dimension, multiplied by the integer screen density.
            try {
                Drawable drawable = Drawable.createFromPath(source);
                Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(source));
                int h = bm.getHeight() + 20;
                int w = bm.getWidth() + 20;
                // The cast drops the fraction, so 2.625 becomes 2 and anything below 1 becomes 0,
                // which is raised to 1. A 100 x 50 bitmap at density 2 therefore gets bounds of
                // 240 x 140.
                int density = (int) getResources().getDisplayMetrics().density;
                if (density == 0)
                    density = 1;
                drawable.setBounds(0, 0, w * density, h * density);

                return drawable;
            } catch (Exception exception) {
                return null;
            }
        }
    };

}
