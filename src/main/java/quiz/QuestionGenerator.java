/*
 * Builds multiple-choice arithmetic questions. Each generator draws random operands from ranges
 * set by a difficulty label and stores them, the answer and its distractors in the public fields.
 * It then writes the question text, and toQuestion packs questionText, answer and wrongAnswerThree
 * to wrongAnswerFive into a Question. The sign and label strings are read once from app resources
 * in the constructor, and each question text is assembled from them and the numbers.
 * generateQuestion maps a position to an operation and a difficulty band; past position 80 it sets
 * reversed, so the four operation generators ask for the missing operator instead. Every generator
 * overwrites the same fields, so the values left in them belong to the latest call.
 */
package quiz;

import model.Question;

import android.content.Context;

import com.rensatro.hesabu.R;

import java.util.Random;

public class QuestionGenerator {

    public Context context;
    /**
     * Set by generateQuestion and read by generateAddition, generateSubtraction,
     * generateMultiplication and generateDivision; while true they return the operator signs as
     * the choices instead of numbers. It keeps its value between calls, so calling one of those
     * four directly after generateQuestion handled a position above 80 still gives a reversed
     * question.
     */
    public boolean reversed;

    /**
     * Read by generateSquare, generateCube, the two root generators, generatePercentage and
     * generateExpression, using exact equals against the easy and medium strings; any other value
     * takes their hardest range. The four operation generators use their own difficulty argument
     * instead.
     */
    public String difficulty;
    public String additionSign;
    public String multiplicationSign;
    public String subtractionSign;
    public String divisionSign;
    public String rootSign;
    public String percentageOfSign;
    public String spaceText;
    public String easyLabel;
    public String mediumLabel;
    public String hardLabel;
    public String questionSign;
    public String equalSign;

    /**
     * Output fields written by each generator; toQuestion reads questionText, answer and
     * wrongAnswerThree to wrongAnswerFive.
     */
    public String questionText;
    public int firstOperand;
    public int secondOperand;
    public int answer;
    /**
     * Set only by the square, cube, root, percentage and medium and hard expression generators;
     * toQuestion does not pass them on, so only code reading the fields sees them.
     */
    public int wrongAnswerOne;
    public int wrongAnswerTwo;
    public int wrongAnswerThree = 0;
    public int wrongAnswerFour = 0;
    public int wrongAnswerFive = 0;
    /**
     * Fixed at construction; when true, square and cube questions show the number followed by the
     * power sign, otherwise just the bare number.
     */
    public boolean showPowerSign;

    /**
     * All display strings are fetched once here, so context must be able to resolve resources when
     * the generator is built. percentageOfSign joins the percentage sign and the str_of resource
     * into one piece of text.
     */
    public QuestionGenerator(Context context, String difficulty, boolean showPowerSign) {
        this.context = context;
        this.difficulty = difficulty;
        this.showPowerSign = showPowerSign;
        additionSign = context.getString(R.string.addition_sign);
        multiplicationSign = context.getString(R.string.multiplication_sign);
        subtractionSign = context.getString(R.string.subtraction_sign);
        divisionSign = context.getString(R.string.division_sign);
        easyLabel = context.getString(R.string.easy);
        mediumLabel = context.getString(R.string.medium);
        hardLabel = context.getString(R.string.hard);
        rootSign = context.getString(R.string.root_sign);
        percentageOfSign = context.getString(R.string.percentage_sign)+context.getString(R.string.str_of);
        spaceText = context.getString(R.string.str_space);
        questionSign = context.getString(R.string.sign_question);
        equalSign = context.getString(R.string.equal_sign);
    }

    /**
     * Packs the current field values into a Question with the answer right after the text and the
     * three distractors after it. String.valueOf keeps the minus sign of a negative distractor.
     */
    public final Question toQuestion(){
        return new Question(questionText, String.valueOf(answer), String.valueOf(wrongAnswerThree), String.valueOf(wrongAnswerFour), String.valueOf(wrongAnswerFive));
    }

    /**
     * The difficulty argument, not the field, picks the ranges, matched ignoring case against the
     * easy, medium and hard strings. With no match the operands keep whatever an earlier call left
     * in the fields (0 before any call). Easy draws both operands from 8..47, so sums run from 16
     * to 94.
     */
    public final Question generateAddition(String difficulty){
        Random randomGenerator = new Random();
        int selector;

        if (context.getString(R.string.easy).equalsIgnoreCase(difficulty)){
            firstOperand = 8 + randomGenerator.nextInt(40);
            secondOperand = 8 + randomGenerator.nextInt(40);
        }
        else if (context.getString(R.string.medium).equalsIgnoreCase(difficulty)){
            firstOperand = 90 + randomGenerator.nextInt(901);
            secondOperand = 1 + randomGenerator.nextInt(550);
        }
        else if (context.getString(R.string.hard).equalsIgnoreCase(difficulty)){
            firstOperand = 500 + randomGenerator.nextInt(1501);
            secondOperand = 1 + randomGenerator.nextInt(800);
        }

        // These values and this text are replaced below on the normal path; the reversed branch
        // returns before that and builds its Question from signs.
        answer = firstOperand;
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 10;
        wrongAnswerFive = answer - 8;
        questionText = questionSign + additionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand + secondOperand);

        // Reversed questions ask for the missing operator; the signs are the answer choices
        if(reversed){
            questionText = firstOperand + questionSign + secondOperand + equalSign + spaceText + (firstOperand + secondOperand);
            return new Question(questionText, additionSign, multiplicationSign, divisionSign, subtractionSign);
        }

        // nextInt(3) gives 0, 1 or 2 with equal chance: 1 hides the first operand, 2 the second
        // and 0 the sum. With 12 and 30, selector 2 shows 12, the plus sign, the question sign and
        // the sum 42, and the answer is 30.
        selector = randomGenerator.nextInt(3);
        if (selector == 1){
            questionText = questionSign + additionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand + secondOperand);
            answer = firstOperand;
        } else {
            if (selector == 2){
                questionText = firstOperand + spaceText + additionSign + questionSign + equalSign + spaceText + (firstOperand + secondOperand);
                answer = secondOperand;
            } else {
                questionText = firstOperand + spaceText + additionSign + spaceText + secondOperand + equalSign + questionSign;
                answer = firstOperand + secondOperand;
            }
        }

        // Distractors are recomputed from the answer just picked: an answer of 42 gives 52, 32 and
        // 34.
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 10;
        wrongAnswerFive = answer - 8;
        return toQuestion();
    }

    /**
     * Ranges are easy 1..200, medium 100..599 and anything else 900..1899. The largest square,
     * 1899 × 1899 = 3,606,201, fits in an int.
     */
    public Question generateSquare(){
        Random randomGenerator = new Random();

        if (difficulty.equals(context.getString(R.string.easy))) {
            firstOperand = 1 + randomGenerator.nextInt(200);
        } else {
            if (difficulty.equals(context.getString(R.string.medium))) {
                firstOperand = 100 + randomGenerator.nextInt(500);
            } else {
                firstOperand = 900 + randomGenerator.nextInt(1000);
            }

        }
        answer = firstOperand * firstOperand;
        questionText = String.valueOf(firstOperand);

        // wrongAnswerOne is answer - 5 when that exceeds 100, else answer + 5, and falls back to
        // 400 if not positive. wrongAnswerTwo is answer + 10, or 100 if not positive.
        wrongAnswerOne = answer - 5 > 100 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        wrongAnswerTwo = wrongAnswerTwo > 0 ? wrongAnswerTwo : 100;
        wrongAnswerOne = wrongAnswerOne > 0 ? wrongAnswerOne : 400;

        if(showPowerSign){
            questionText = firstOperand+context.getString(R.string.space)+context.getString(R.string.square_sign);
        }

        // The returned choices are answer + 2, + 5 and - 5: 12 squared is 144, giving 146, 149 and
        // 139.
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Ranges are easy 1..100, medium 100..599 and anything else 500..1199. 1199 cubed is
     * 1,723,683,599, still below the int limit. Math.pow of whole numbers whose result a double
     * holds exactly returns that exact value, so the cast loses nothing.
     */
    public Question generateCube(){
        Random randomGenerator = new Random();
        wrongAnswerOne = 0;
        wrongAnswerTwo = 0;

        if (difficulty.equals(context.getString(R.string.easy))) {
            firstOperand = 1 + randomGenerator.nextInt(100);
        } else {
            if (difficulty.equals(context.getString(R.string.medium))) {
                firstOperand = 100 + randomGenerator.nextInt(500);
            } else {
                firstOperand = 500 + randomGenerator.nextInt(700);
            }

        }
        answer = (int) Math.pow(firstOperand, 3);
        questionText = String.valueOf(firstOperand);

        wrongAnswerOne = answer - 5 > 100 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        wrongAnswerTwo = wrongAnswerTwo > 0 ? wrongAnswerTwo : 100;
        wrongAnswerOne = wrongAnswerOne > 0 ? wrongAnswerOne : 400;
        if(showPowerSign){
            questionText = firstOperand+context.getString(R.string.space)+context.getString(R.string.cube_sign);
        }
        // 7 cubed is 343, giving choices 345, 348 and 338.
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Ranges are easy 1..300, medium 500..2499 and anything else 2000..5999. The operand need not
     * be a perfect square; the int cast drops the fraction, so √50 (about 7.07) has answer 7.
     */
    public Question generateSquareRoot(){
        Random randomGenerator = new Random();
        if (difficulty.equals(context.getString(R.string.easy))) {
            firstOperand = 1 + randomGenerator.nextInt(300);
        } else {
            if (difficulty.equals(context.getString(R.string.medium))) {
                firstOperand = 500 + randomGenerator.nextInt(2000);
            } else {
                firstOperand = 2000 + randomGenerator.nextInt(4000);
            }

        }
        answer = (int)Math.sqrt(firstOperand);
        questionText = String.valueOf(firstOperand);

        wrongAnswerOne = answer - 5 > 10 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        // Replaces the plain number set above with the root sign in front of it.
        questionText = rootSign + firstOperand;
        // For answers up to 5 the last distractor is zero or negative: 20 gives answer 4 and
        // choices 6, 9 and -1.
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Uses the same ranges as generateSquareRoot, so most operands are not perfect cubes.
     */
    public Question generateCubeRoot(){
        Random randomGenerator = new Random();
        if (difficulty.equals(context.getString(R.string.easy))) {
            firstOperand = 1 + randomGenerator.nextInt(300);
        } else {
            if (difficulty.equals(context.getString(R.string.medium))) {
                firstOperand = 500 + randomGenerator.nextInt(2000);
            } else {
                firstOperand = 2000 + randomGenerator.nextInt(4000);
            }

        }
        // The cast truncates Math.cbrt's result: 30 (cube root about 3.11) has answer 3 and
        // choices 5, 8 and -2.
        answer = (int)Math.cbrt(firstOperand);
        questionText = String.valueOf(firstOperand);

        wrongAnswerOne = answer - 5 > 10 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        questionText = context.getString(R.string.cube_root_sign) + firstOperand;
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Easy draws both operands from 1..100, and medium draws 100..599 against 1..450, so those
     * levels can give a negative difference such as 20 - 75 = -55. Hard (500..2000 against 1..800)
     * never does. With no matching label the operands keep earlier values.
     */
    public final Question generateSubtraction(String difficulty){
        Random randomGenerator = new Random();
        int selector;
        if (context.getString(R.string.easy).equalsIgnoreCase(difficulty)){
            firstOperand = 1 + randomGenerator.nextInt(100);
            secondOperand = 1 + randomGenerator.nextInt(100);
        }
        if (context.getString(R.string.medium).equalsIgnoreCase(difficulty)){
            firstOperand = 100 + randomGenerator.nextInt(500);
            secondOperand = 1 + randomGenerator.nextInt(450);
        }
        if (context.getString(R.string.hard).equalsIgnoreCase(difficulty)){
            firstOperand = 500 + randomGenerator.nextInt(1501);
            secondOperand = 1 + randomGenerator.nextInt(800);
        }

        answer = firstOperand;
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 10;
        wrongAnswerFive = answer - 8;
        questionText = questionSign + subtractionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand - secondOperand);

        if(reversed){
            questionText = firstOperand + questionSign + secondOperand + equalSign + spaceText + (firstOperand - secondOperand);
            // The subtraction sign is the correct choice, placed where toQuestion puts the answer;
            // the other three signs are the distractors.
            return new Question(questionText, subtractionSign, multiplicationSign, divisionSign, additionSign);
        }

        // Uses the same three layouts as addition: 1 hides the minuend, 2 the subtrahend and 0 the
        // difference. With 50 and 18, selector 1 shows the question sign, minus 18, equals 32, and
        // the answer is 50.
        selector = randomGenerator.nextInt(3);
        if (selector == 1){
            questionText = questionSign + subtractionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand - secondOperand);
            answer = firstOperand;
        } else {
            if (selector == 2){
                questionText = firstOperand + spaceText + subtractionSign + questionSign + equalSign + spaceText + (firstOperand - secondOperand);
                answer = secondOperand;
            } else {
                questionText = firstOperand + spaceText + subtractionSign + spaceText + secondOperand + equalSign +questionSign;
                answer = firstOperand - secondOperand;
            }
        }
        // For answer 32 the choices are 42, 22 and 24.
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 10;
        wrongAnswerFive = answer - 8;
        return toQuestion();
    }

    /**
     * Easy is 1..10 times 1..10, medium 21..30 times 21..30 and hard 10..1009 times 10..59. The
     * largest product, 1009 × 59 = 59,531, fits in an int.
     */
    public final Question generateMultiplication(String difficulty){
        Random randomGenerator = new Random();
        int selector;
        if (context.getString(R.string.easy).equalsIgnoreCase(difficulty)){
            firstOperand = 1 + randomGenerator.nextInt(10);
            secondOperand = 1 + randomGenerator.nextInt(10);
        }
        if (context.getString(R.string.medium).equalsIgnoreCase(difficulty)){
            firstOperand = 21 + randomGenerator.nextInt(10);
            secondOperand = 21 + randomGenerator.nextInt(10);
        }
        if (context.getString(R.string.hard).equalsIgnoreCase(difficulty)){
            firstOperand = 10 + randomGenerator.nextInt(1000);
            secondOperand = 10 + randomGenerator.nextInt(50);
        }

        answer = firstOperand;
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer + 12;
        wrongAnswerFive = answer - 2;

        if(reversed){
            questionText = firstOperand + questionSign + secondOperand + equalSign + spaceText + (firstOperand * secondOperand);
            return new Question(questionText, multiplicationSign, additionSign, divisionSign, subtractionSign);
        }
        
        selector = randomGenerator.nextInt(3);
        if (selector == 1){
            questionText = questionSign + multiplicationSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand * secondOperand);
            answer = firstOperand;
        } else {
            if (selector == 2){
                questionText = firstOperand + spaceText + multiplicationSign + questionSign + equalSign + spaceText + (firstOperand * secondOperand);
                answer = secondOperand;
            } else {
                questionText = firstOperand + spaceText + multiplicationSign + spaceText + secondOperand + equalSign +questionSign;
                answer = firstOperand * secondOperand;
            }
        }
        // Asking for the product of 7 × 8 gives 56 and choices 66, 44 and 54.
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 12;
        wrongAnswerFive = answer - 2;
        return toQuestion();
    }

    /**
     * Easy is 10..99 ÷ 5..10, medium 100..999 ÷ 5..10 and hard 500..9999 ÷ 50..100. In each range
     * the smallest dividend is at least the largest divisor, so the quotient is at least 1, which
     * lets the selector 2 branch divide by it. The difficulty must match a label; otherwise the
     * operands keep earlier values, and before any call secondOperand is 0 and the first division
     * throws ArithmeticException.
     */
    public final Question generateDivision(String difficulty){
        Random randomGenerator = new Random();
        int selector;
        if (context.getString(R.string.easy).equalsIgnoreCase(difficulty)){
            firstOperand = 10 + randomGenerator.nextInt(90);
            secondOperand = 5 + randomGenerator.nextInt(6);
        }
        if (context.getString(R.string.medium).equalsIgnoreCase(difficulty)){
            firstOperand = 100 + randomGenerator.nextInt(900);
            secondOperand = 5 + randomGenerator.nextInt(6);
        }
        if (context.getString(R.string.hard).equalsIgnoreCase(difficulty)){
            firstOperand = 500 + randomGenerator.nextInt(9500);
            secondOperand = 50 + randomGenerator.nextInt(51);
        }

        answer = firstOperand;
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer + 12;
        wrongAnswerFive = answer - 5;
        questionText = questionSign + divisionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand / secondOperand);

        // The text shows the truncated quotient, so 47 and 5 show 9 and the division sign is the
        // correct choice.
        if(reversed){
            questionText = firstOperand + questionSign + secondOperand + equalSign + spaceText + (firstOperand / secondOperand);
            return new Question(questionText, divisionSign, additionSign, multiplicationSign, subtractionSign);
        }

        selector = randomGenerator.nextInt(3);
        if (selector == 1){
            questionText = questionSign + divisionSign + spaceText + secondOperand + equalSign + spaceText + (firstOperand / secondOperand);
            // The dividend that the shown quotient gives back, so that the text holds exactly.
            answer = (firstOperand / secondOperand) * secondOperand;
        } else {
            if (selector == 2){
                questionText = firstOperand + spaceText + divisionSign + questionSign + equalSign + spaceText + (firstOperand / secondOperand);
                // The quotient is truncated, so divisors near this one can give it too; the
                // distractors below avoid them.
                answer = secondOperand;
            } else {
                questionText = firstOperand + spaceText + divisionSign + spaceText + secondOperand + equalSign +questionSign;
                answer = firstOperand / secondOperand;
            }
        }
        // When selector is 0 these values stand: 47 ÷ 5 asks for 9, with choices 19, -3 and 7.
        wrongAnswerThree = answer + 10;
        wrongAnswerFour = answer - 12;
        wrongAnswerFive = answer - 2;
        // The quotient shown is truncated, so it also comes from every dividend below the next
        // multiple of the divisor, and from every divisor above firstOperand / (quotient + 1) up
        // to firstOperand / quotient; the distractors keep out of those.
        if (selector == 1) {
            // With 47 and 5 the answer is 45, and this gives 50, whose quotient is 10. The other
            // choices, 33 and 43, give 6 and 8.
            wrongAnswerThree = answer + secondOperand;
        } else if (selector == 2) {
            // With 47, the question sign and 9, 47 / 9 = 5 is the largest divisor with that
            // quotient. The choices are 15, 6 and 47 / 10 = 4, whose quotients 3, 7 and 11 all
            // differ from 9.
            int quotient = firstOperand / secondOperand;
            wrongAnswerThree = firstOperand / quotient + 10;
            wrongAnswerFour = firstOperand / quotient + 1;
            wrongAnswerFive = firstOperand / (quotient + 1);
        }
        return toQuestion();
    }

    /**
     * Each term is 1..8. The text lists the four terms with their signs in written order, and the
     * answer follows the usual precedence of multiplication before addition and subtraction.
     */
    public final Question generateEasyExpression(){
        Random randomGenerator = new Random();
        Random randomGenerator2 = new Random();
        int selector = randomGenerator2.nextInt(3);
        int term1 = 1 + randomGenerator.nextInt(8);
        // firstOperand is overwritten four times and ends as term4; the expression uses the local
        // terms instead.
        firstOperand = term1;
        int term2 = 1 + randomGenerator.nextInt(8);
        firstOperand = term2;
        int term3 = 1 + randomGenerator.nextInt(8);
        firstOperand = term3;
        int term4 = 1 + randomGenerator.nextInt(8);
        firstOperand = term4;
        if (selector == 1) {
            // With 3, 4, 5 and 2 this is 3 + 20 - 2 = 21.
            answer = term1 + (term2 * term3) - term4;
            questionText = term1 + additionSign + term2 + multiplicationSign + term3 + subtractionSign + term4;
        } else {
            if (selector == 2) {
                // With 3, 4, 5 and 2 this is 12 - 5 + 2 = 9.
                answer = (term1 * term2) - term3 + term4;
                questionText = term1 + multiplicationSign + term2 + subtractionSign + term3 + additionSign + term4;
            } else {
                // The text reads term1 - term2 + term3 × term4; with 8, 2, 3, 4 the answer is 18.
                answer = term1 - term2 + (term3 * term4);
                questionText = term1 + subtractionSign + term2 + additionSign + term3 + multiplicationSign + term4;
            }
        }
        // An answer of 21 gives choices 23, 26 and 16.
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Terms are 10..94, with the same layouts as the easy version except that layout 1 divides by
     * term4 instead of subtracting it.
     */
    public final Question generateMediumExpression(){
        Random randomGenerator = new Random();
        Random randomGenerator2 = new Random();
        int selector = randomGenerator2.nextInt(3);
        int term1 = 10 + randomGenerator.nextInt(85);
        firstOperand = term1;
        int term2 = 10 + randomGenerator.nextInt(85);
        firstOperand = term2;
        int term3 = 10 + randomGenerator.nextInt(85);
        firstOperand = term3;
        int term4 = 10 + randomGenerator.nextInt(85);
        firstOperand = term4;


        if (selector == 1) {
            // Multiplying, then dividing, left to right as written: 20 + 30 × 40 ÷ 50 gives 44.
            // The division is in whole numbers.
            answer = term1 + (term2 * term3) / term4;
            questionText = term1 + additionSign + term2 + multiplicationSign + term3 + divisionSign + term4;
        } else {
            if (selector == 2) {
                // The largest value here is 94 × 94 - 10 + 94 = 8,920.
                answer = (term1 * term2) - term3 + term4;
                questionText = term1 + multiplicationSign + term2 + subtractionSign + term3 + additionSign + term4;
            } else {
                answer = term1 - term2 + (term3 * term4);
                questionText = term1 + subtractionSign + term2 + additionSign + term3 + multiplicationSign + term4;
            }
        }

        // Kept in the fields only: wrongAnswerOne is answer - 5 if that is above 10, else answer +
        // 5, and each falls back to a fixed number when negative.
        wrongAnswerOne = answer - 5 > 10 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        wrongAnswerTwo = wrongAnswerTwo >= 0 ? wrongAnswerTwo : 400;
        wrongAnswerOne = wrongAnswerOne >= 0 ? wrongAnswerOne : 100;

        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Terms are 100..984; the largest product, 984 × 984 = 968,256, keeps every answer well inside
     * int.
     */
    public final Question generateHardExpression(){
        Random randomGenerator = new Random();
        Random randomGenerator2 = new Random();
        int selector = randomGenerator2.nextInt(3);
        int term1 = 100 + randomGenerator.nextInt(885);
        firstOperand = term1;
        int term2 = 100 + randomGenerator.nextInt(885);
        firstOperand = term2;
        int term3 = 100 + randomGenerator.nextInt(885);
        firstOperand = term3;
        int term4 = 100 + randomGenerator.nextInt(885);
        firstOperand = term4;

        if (selector == 1) {
            // Left to right as written, term2 × term3 and then ÷ term4, in whole numbers.
            answer = term1 + (term2 * term3) / term4;
            questionText = term1 + additionSign + term2 + multiplicationSign + term3 + divisionSign + term4;
        } else {
            if (selector == 2) {
                // With 100, 200, 300 and 400 this is 20,000 - 300 + 400 = 20,100.
                answer = (term1 * term2) - term3 + term4;
                questionText = term1 + multiplicationSign + term2 + subtractionSign + term3 + additionSign + term4;
            } else {
                // term1 / term2 is truncated, so it adds 0 unless term1 is at least term2.
                answer = (term1 / term2) + (term3 * term4);
                questionText = term1 + divisionSign + term2 + additionSign + term3 + multiplicationSign + term4;
            }
        }
        // These two follow the same rules as in generateMediumExpression and stay in the fields
        // only.
        wrongAnswerOne = answer - 5 > 10 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        wrongAnswerTwo = wrongAnswerTwo >= 0 ? wrongAnswerTwo : 400;
        wrongAnswerOne = wrongAnswerOne >= 0 ? wrongAnswerOne : 100;
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * The percent is 1..100 at every level; only the amount changes: easy 100..699, medium
     * 1000..2999 and anything else 1000..9887. The largest product, 100 × 9887 = 988,700, fits in
     * an int.
     */
    public Question generatePercentage(){
        Random randomGenerator = new Random();
        int amount;
        firstOperand = 1 + randomGenerator.nextInt(100);
        if (difficulty.equals(context.getString(R.string.easy))) {
             amount = 100 + randomGenerator.nextInt(600);
        } else {
            if (difficulty.equals(context.getString(R.string.medium))) {
                amount = 1000 + randomGenerator.nextInt(2000);
            } else {
                amount = 1000 + randomGenerator.nextInt(8888);
            }
        }

        // Joins the percent, the percentage-of text and the amount, adding no space of its own.
        questionText = firstOperand + percentageOfSign + amount;
        // The percentage is truncated to a whole number: 37% of 250 is 92.5, giving 92.
        answer = firstOperand * amount / 100;
        wrongAnswerOne = answer - 5 > 100 ? (answer - 5) : (answer + 5);
        wrongAnswerTwo = answer + 10;
        wrongAnswerTwo = wrongAnswerTwo > 0 ? wrongAnswerTwo : 100;
        wrongAnswerOne = wrongAnswerOne > 0 ? wrongAnswerOne : 400;
        wrongAnswerThree = answer + 2;
        wrongAnswerFour = answer + 5;
        wrongAnswerFive = answer - 5;
        return toQuestion();
    }

    /**
     * Matches the field exactly and with case; any value that is neither the easy nor the medium
     * string gets the hard expressions.
     */
    public Question generateExpression(){
        if (difficulty.equals(context.getString(R.string.easy))) {
            return generateEasyExpression();
        }else{
            if (difficulty.equals(context.getString(R.string.medium))) {
                return generateMediumExpression();
            }else{
                return generateHardExpression();
            }
        }
    }

    /**
     * Each operation gets bands of 8, 7 and 5 positions for easy, medium and hard: addition up to
     * 20, subtraction 21..40, multiplication 41..60 and division 61..80. Zero and negative
     * positions fall in the first band. Past 80 a random operation is asked in reversed form at
     * easy level.
     */
    public Question generateQuestion(int position){
        // Cleared on every call so a reversed question from an earlier position does not carry
        // over.
        reversed = false;

        // The labels passed here come from the same resources the generators compare against, so
        // each one selects its own level.
        if(position<=8) return generateAddition(easyLabel);
        else{
            if (position<=15) return generateAddition(mediumLabel);
            else{
                if(position<=20) return generateAddition(hardLabel);
                else{
                    if(position<=28) return generateSubtraction(easyLabel);
                    else{
                        if(position<=35) return generateSubtraction(mediumLabel);
                        else{
                            if(position<=40) return generateSubtraction(hardLabel);
                            else{
                                if(position<=48) return generateMultiplication(easyLabel);
                                else{
                                    if(position<=55) return generateMultiplication(mediumLabel);
                                    else{
                                        if(position<=60) return generateMultiplication(hardLabel);
                                        else{
                                            if(position<=68) return generateDivision(easyLabel);
                                            else{
                                                if(position<=75) return generateDivision(mediumLabel);
                                                else{
                                                    if(position<=80) return generateDivision(hardLabel);
                                                    else {
                                                        Random randomGenerator = new Random();
                                                        // nextInt(4) gives 0..3 evenly, and 0 goes to the
                                                        // default case, so division is as likely as each of
                                                        // the other operations.
                                                        int operation = randomGenerator.nextInt(4);
                                                        // Set before the call so the chosen generator
                                                        // returns the missing-operator form.
                                                        reversed = true;
                                                        switch(operation){
                                                            case 1:
                                                                return generateAddition(easyLabel);
                                                            case 2:
                                                                return generateSubtraction(easyLabel);
                                                            case 3:
                                                                return generateMultiplication(easyLabel);
                                                            default:
                                                                return generateDivision(easyLabel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
